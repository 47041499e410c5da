/*
 * Stand-in for the app's REST API, a server that can't be had here. It serves the endpoints that
 * RestServices names, on http://127.0.0.1:<port>/rest/v4/, from api-data.json beside it; comments
 * are kept in memory until it stops. Start it with: ApiStandIn <port>.
 */
package api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class ApiStandIn implements HttpHandler {

    private static final String BASE = "/rest/v4/";
    /** The error code of a request that can't be answered; the app has a message for it. */
    private static final String ERROR = "E99";

    private final JsonObject mData;

    private ApiStandIn(JsonObject data) {
        mData = data;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in at http://127.0.0.1:" + server.getAddress().getPort() + BASE);
    }

    /**
     * Serves on the loopback address; port 0 takes a free one.
     */
    public static HttpServer start(int port) throws IOException {
        JsonObject data = new JsonParser().parse(new InputStreamReader(
                ApiStandIn.class.getResourceAsStream("api-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(BASE, new ApiStandIn(data));
        server.start();
        return server;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(BASE.length()).split("/");
        String argument = path.length > 1 ? path[1] : "";
        InputStream in = exchange.getRequestBody();
        if ("POST".equals(exchange.getRequestMethod())
                && "gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);

        JsonObject answer = new JsonObject();
        switch (exchange.getRequestMethod() + " " + path[0]) {
            case "GET categories":
                answer.add("results_get_cats", entry("categories", argument, "cats"));
                break;
            case "GET professionals":
                answer.add("results_get_mastores_type", entry("professionals", argument, "mastores"));
                break;
            case "GET areas":
                JsonObject areas = result("");
                areas.add("areas", mData.get("areas"));
                answer.add("results_get_all_areas", areas);
                break;
            case "POST search":
                answer.add("results_search_mastores", search(body));
                break;
            case "POST comment":
                answer.add("results_new_comment", comment(body));
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }

        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject result(String error) {
        JsonObject result = new JsonObject();
        result.addProperty("error", error);
        return result;
    }

    /**
     * The data file's entry under key in section, as field of the answer; a key it lacks fails.
     */
    private JsonObject entry(String section, String key, String field) {
        JsonElement entry = mData.getAsJsonObject(section).get(key);
        if (entry == null) {
            return result(ERROR);
        }
        JsonObject result = result("");
        result.add(field, entry);
        return result;
    }

    /**
     * The professionals of cat_id in the region city_id and area_id, open day and night when
     * hour_24 is "1", whose name, surname or description hold every keyword.
     */
    private JsonObject search(String body) {
        try {
            JsonObject query = new JsonParser().parse(body).getAsJsonObject();
            JsonArray professionals = mData.getAsJsonObject("professionals").getAsJsonArray(text(query, "cat_id"));
            String city = areaName(text(query, "city_id"), null);
            String area = areaName(text(query, "area_id"), city);
            boolean hour24 = "1".equals(text(query, "hour_24"));
            String keywords = text(query, "keywords");
            String[] words = keywords == null ? new String[0] : keywords.toLowerCase(Locale.ROOT).trim().split("\\s+");

            JsonArray found = new JsonArray();
            for (JsonElement element : professionals) {
                JsonObject professional = element.getAsJsonObject();
                JsonObject address = professional.getAsJsonObject("address");
                if ((city != null && !city.equals(text(address, "city")))
                        || (area != null && !area.equals(text(address, "area")))
                        || (hour24 && professional.get("hour_24").getAsInt() != 1)) {
                    continue;
                }
                String searched = (text(professional, "name") + " " + text(professional, "surname") + " "
                        + text(professional, "desc")).toLowerCase(Locale.ROOT);
                boolean all = true;
                for (String word : words) {
                    all &= searched.contains(word);
                }
                if (all) {
                    found.add(professional);
                }
            }
            JsonObject result = result("");
            result.add("professionals", found);
            return result;
        } catch (RuntimeException e) {
            return result(ERROR);
        }
    }

    /**
     * The name of the region (or, within region, of the area) with this id; null for no id. An id
     * that names nothing fails the request.
     */
    private String areaName(String id, String region) {
        if (id == null) {
            return null;
        }
        for (JsonElement element : mData.getAsJsonArray("areas")) {
            JsonObject city = element.getAsJsonObject();
            if (region == null && id.equals(text(city, "id"))) {
                return text(city, "name");
            }
            for (JsonElement child : city.getAsJsonArray("children")) {
                if (id.equals(text(child.getAsJsonObject(), "id"))
                        && (region == null || region.equals(text(city, "name")))) {
                    return text(child.getAsJsonObject(), "title");
                }
            }
        }
        throw new IllegalArgumentException("No area " + id);
    }

    /**
     * Adds the rating to the professional's ratings, averages them again and records the device.
     */
    private JsonObject comment(String body) {
        try {
            JsonObject comment = new JsonParser().parse(body).getAsJsonObject();
            JsonObject professional = professional(text(comment, "mastoras_id"));
            JsonObject ratings = professional.getAsJsonObject("ratings");
            JsonArray list = ratings.getAsJsonArray("ratings_list");

            JsonObject rating = new JsonObject();
            rating.addProperty("comment", comment.get("comment").getAsString());
            String[] scores = {"quality", "consistency", "price"};
            for (String score : scores) {
                rating.addProperty(score, Double.parseDouble(comment.get(score).getAsString()));
            }
            list.add(rating);

            double sum = 0;
            for (String score : scores) {
                double total = 0;
                for (JsonElement each : list) {
                    total += each.getAsJsonObject().get(score).getAsDouble();
                }
                ratings.addProperty(score, total / list.size());
                sum += total / list.size();
            }
            professional.addProperty("average_rating", sum / scores.length);

            String device = text(comment, "device_id");
            JsonArray users = ratings.getAsJsonArray("user_ids");
            if (device != null && !users.contains(comment.get("device_id"))) {
                users.add(device);
            }
            return result("");
        } catch (RuntimeException e) {
            return result(ERROR);
        }
    }

    private JsonObject professional(String id) {
        for (Map.Entry<String, JsonElement> category : mData.getAsJsonObject("professionals").entrySet()) {
            for (JsonElement professional : category.getValue().getAsJsonArray()) {
                if (professional.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return professional.getAsJsonObject();
                }
            }
        }
        throw new IllegalArgumentException("No professional " + id);
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
