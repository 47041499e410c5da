/*
 * Base for HTTP clients that send a blocking OkHttp request to a URL, optionally with a body
 * serialized to JSON by Gson, and parse the response text into the requested class with the same
 * Gson. Each method logs the URL, any request JSON and the response text. Failures during the
 * request are caught and logged, and parsing then runs on an empty string in place of a response.
 * The client and Gson are static and shared by all subclasses.
 */
package com.quavebex.ineed.library;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class Operations {

    private static final String TAG = "Operations";
    private final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Replaced each time any subclass is constructed, so all instances use the client made by the
     * latest constructor.
     */
    private static OkHttpClient mClient;
    private static Gson mGson;

    public Operations() {
        mClient = new OkHttpClient();
        mGson = new Gson();
    }

    public <T> T get(String url, Class<T> classOfT) {
        Log.i(TAG, url);
        String response = "";
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .header("Content-Encoding","gzip")
                    .build();

            // execute blocks the calling thread until the response arrives, so on Android these
            // methods must run off the main thread; string() reads the whole body into memory.
            response = mClient.newCall(request).execute().body().string();

        } catch (Exception e){
            Log.i(TAG, e.toString());
        }
        Log.i(TAG, response);
        // Runs outside the try, so a response that isn't valid JSON for classOfT throws from here
        // to the caller instead of being logged.
        return mGson.fromJson(response, classOfT);
    }

    public <T> T post(String url, Object object, Class<T> classOfT) {
        Log.i(TAG, url);
        String response = "";
        try {
            String json = mGson.toJson(object);
            Log.i(TAG, json);

            RequestBody body = RequestBody.create(JSON, json);
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            response = mClient.newCall(request).execute().body().string();

        } catch (Exception e){
            Log.e(TAG, e.toString());
        }
        Log.i(TAG, response);
        return mGson.fromJson(response, classOfT);
    }

    public <T> T put(String url, Object object, Class<T> classOfT) {
        Log.i(TAG, url);
        String response = "";
        try {
            String json = mGson.toJson(object);
            Log.i(TAG, json);

            RequestBody body = RequestBody.create(JSON, json);
            Request request = new Request.Builder()
                    .url(url)
                    .put(body)
                    .build();
            response = mClient.newCall(request).execute().body().string();

        } catch (Exception e){
            Log.e(TAG, e.toString());
        }
        Log.i(TAG, response);
        return mGson.fromJson(response, classOfT);
    }

    public <T> T delete(String url, Object object, Class<T> classOfT) {
        Log.i(TAG, url);
        String response = "";
        try {
            String json = mGson.toJson(object);
            Log.i(TAG, json);

            RequestBody body = RequestBody.create(JSON, json);
            Request request = new Request.Builder()
                    .url(url)
                    .delete(body)
                    .build();
            response = mClient.newCall(request).execute().body().string();

        } catch (Exception e){
            Log.e(TAG, e.toString());
        }
        Log.i(TAG, response);
        return mGson.fromJson(response, classOfT);
    }

    /**
     * Same as the other delete but sends no request body.
     */
    public <T> T delete(String url, Class<T> classOfT) {
        Log.i(TAG, url);
        String response = "";
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .delete()
                    .header("Content-Encoding","gzip")
                    .build();
            response = mClient.newCall(request).execute().body().string();

        } catch (Exception e){
            Log.e(TAG, e.toString());
        }
        Log.i(TAG, response);
        return mGson.fromJson(response, classOfT);
    }

}
