/*
 * Helpers for Robolectric tests of the app. up() runs before each test: it grants fine location,
 * clears the INeedData singleton and, once per JVM, starts ApiStandIn and writes its base address
 * into the "ineed.api" property; down() stops the server. The other helpers run the main looper
 * until asynchronous work lands, open the screen the app started last, reach into lists and views,
 * and feed the shadow location manager a position.
 */
package com.quavebex.ineed;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavebex.ineed.support.INeedData;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the API stand-in, started once in this JVM on a free port that the
 * "ineed.api" property hands to RestServices.
 */
final class App {

    private static HttpServer server;

    /** The stand-in serves, and the app's cache starts empty. */
    static synchronized void up() throws IOException {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Reset by reflection so every test loads categories and professionals from the server
        // again.
        ReflectionHelpers.setStaticField(INeedData.class, "mINeedData", null);
        if (server == null) {
            String base = System.getProperty("ineed.api");
            // A port already in the property is reused; without one, 0 is passed.
            server = ApiStandIn.start(base == null ? 0 : URI.create(base).getPort());
            // After down(), the next up() parses this value and restarts the server on the same
            // port.
            System.setProperty("ineed.api", "http://127.0.0.1:" + server.getAddress().getPort() + "/rest/v4/");
        }
    }

    static synchronized void down() {
        server.stop(0);
        server = null;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, where AsyncTasks and animations end, until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        // A 10-second real-time deadline; each pass advances the looper by 100 ms and sleeps 5 ms
        // so background threads and the server get to run.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Draws the screen for a second, which moves the drawer's slide along. */
    static void frames(Activity activity) {
        // The canvas is 480 by 800 pixels; 20 passes of 50 ms make up the second.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The last screen the app started, which must be of this type, opened with its intent. */
    static <T extends Activity> T next(Class<T> type) {
        // Robolectric hands out each started intent once, so a second call sees the next one.
        Intent intent = started();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume with the captured intent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent started() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /** MainActivity once its categories loaded. */
    static MainActivity main() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pager gets its adapter once the categories load; the extra idle lets its fragments
        // lay out.
        waitFor(() -> main.mPager.getAdapter() != null);
        idle();
        return main;
    }

    static RecyclerView categoryGrid(MainActivity main, int page) {
        return ((FragmentStatePagerAdapter) main.mPager.getAdapter()).getItem(page).getView()
                .findViewById(R.id.recyclerViewCategoriesGrid);
    }

    /** The list of plumbers (category 19), opened from its cell. */
    static ResultsActivity plumbers() {
        row(categoryGrid(main(), 0), 0).findViewById(R.id.linearLayoutCategory).performClick();
        final ResultsActivity results = next(ResultsActivity.class);
        waitFor(() -> list(results).getAdapter() != null);
        idle();
        return results;
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerViewResultsList);
    }

    static View row(RecyclerView list, int position) {
        // Measures and lays out at 480 by 4000 so that rows get view holders; a position outside
        // that height has none, and the lookup fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int drawable(Activity activity, int id) {
        return drawable(activity.getWindow().getDecorView(), id);
    }

    static int drawable(View parent, int id) {
        // The resource id the shown drawable was loaded from.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String snackbar(Activity activity) {
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        // Null when no snackbar is on screen.
        return text == null ? null : text.getText().toString();
    }

    static void clickSnackbarAction(Activity activity) {
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
    }

    /** The user stands at Syntagma square in Athens. */
    static void locate() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(37.9755);
        location.setLongitude(23.7355);
        location.setTime(System.currentTimeMillis());
        // Delivered to registered listeners and kept as the provider's last known location.
        shadowOf((LocationManager) app().getSystemService(Application.LOCATION_SERVICE)).simulateLocation(location);
    }
}
