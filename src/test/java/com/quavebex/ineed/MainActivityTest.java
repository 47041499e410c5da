/*
 * Tests MainActivity's category pages, its no-connection retry, the map action, back handling and
 * the navigation drawer under Robolectric. Categories are fetched for the language set through
 * LocaleHelper. Greek fills both pages, while German ends in the same no-connection snackbar as a
 * request that gets no answer. Pager item 0 is the home page and item 1 the car page, and the
 * ViewFlipper shows the child with the same index. App.up runs before each test; tests that call
 * App.down call App.up again once they need data.
 */
package com.quavebex.ineed;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ViewFlipper;

import com.quavebex.ineed.library.LocaleHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws IOException {
        App.up();
    }

    @Test
    public void loadsTheCategoriesOfTheLanguageIntoTheHomeAndCarPages() {
        // The language is set before App.main builds the activity, so the first category request
        // is made in Greek.
        LocaleHelper.setLanguage(App.app(), "el");
        MainActivity main = App.main();

        assertEquals("Υδραυλικοί", App.text(App.row(App.categoryGrid(main, 0), 0), R.id.textViewCategoryTitle));
        assertEquals("Συνεργεία αυτοκινήτου", App.text(App.row(App.categoryGrid(main, 1), 0), R.id.textViewCategoryTitle));

        main.findViewById(R.id.imageViewCar).performClick();
        App.idle();
        // The car icon moves the pager to item 1, and once the queue is idle the flipper shows its
        // child 1 as well.
        assertEquals(1, main.mPager.getCurrentItem());
        assertEquals(1, ((ViewFlipper) main.findViewById(R.id.viewFlipper)).getDisplayedChild());

        main.findViewById(R.id.imageViewHome).performClick();
        App.idle();
        assertEquals(0, ((ViewFlipper) main.findViewById(R.id.viewFlipper)).getDisplayedChild());
    }

    @Test
    public void withTheStandInDownRetryLoadsTheCategoriesOnceItIsUp() throws IOException {
        App.down();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no answer the activity shows the no-connection snackbar and never sets a pager
        // adapter, so a null adapter means nothing loaded.
        App.waitFor(() -> main.getString(R.string.no_connection).equals(App.snackbar(main)));
        assertNull(main.mPager.getAdapter());

        App.up();
        // The snackbar's action repeats the request; the adapter appears only after the answer
        // arrives, hence the wait.
        App.clickSnackbarAction(main);
        App.waitFor(() -> main.mPager.getAdapter() != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewFlipper).getVisibility());
    }

    @Test
    public void categoriesTheServerRefusesOfferARetry() {
        LocaleHelper.setLanguage(App.app(), "de");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A refused category request is handled like a missing connection: the same snackbar and
        // no adapter.
        App.waitFor(() -> main.getString(R.string.no_connection).equals(App.snackbar(main)));
        assertNull(main.mPager.getAdapter());
    }

    @Test
    public void theMapOpensOnlyOnceTheCategoriesLoaded() throws IOException {
        App.down();
        final MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        App.waitFor(() -> App.snackbar(offline) != null);
        // Without loaded categories the map item starts nothing, so no activity is queued.
        shadowOf(offline).clickMenuItem(R.id.action_map);
        assertNull(shadowOf(App.app()).getNextStartedActivity());

        App.up();
        MainActivity main = App.main();
        main.findViewById(R.id.imageViewCar).performClick();
        shadowOf(main).clickMenuItem(R.id.action_map);
        Intent nearMe = App.started();
        assertEquals(NearMeActivity.class.getName(), nearMe.getComponent().getClassName());
        // The map gets the index of the page on show as category_filter: 1 here, because the car
        // page is showing.
        assertEquals(1, nearMe.getIntExtra("category_filter", -1));
    }

    @Test
    public void backOnTheCarPageReturnsToTheHomePage() {
        MainActivity main = App.main();
        main.findViewById(R.id.imageViewCar).performClick();

        // The first back press on the car page only returns to the home page; the second, on the
        // home page, finishes the activity.
        main.onBackPressed();
        assertEquals(0, main.mPager.getCurrentItem());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theDrawerRowsOpenTheirScreens() {
        MainActivity main = App.main();
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        RecyclerView rows = main.findViewById(R.id.navigationList);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The drawer toggle is found as any ImageButton among the toolbar's children and clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The drawer opens through an animation, so frames are run before its state is read.
        App.frames(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(main.getString(R.string.menu_categories), App.text(App.row(rows, 0), R.id.menuItemTitle));

        // Row 0 is the categories entry: it only closes the drawer and starts no activity.
        App.row(rows, 0).performClick();
        App.frames(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(shadowOf(App.app()).getNextStartedActivity());

        App.row(rows, 1).performClick();
        assertEquals(InfoActivity.class.getName(), App.started().getComponent().getClassName());
        App.row(rows, 2).performClick();
        assertEquals(WebRegisterActivity.class.getName(), App.started().getComponent().getClassName());
        // Row 3 opens SearchActivity with hour_24 set to true, the 24-hour search; row 4 starts a
        // plain ACTION_VIEW intent.
        App.row(rows, 3).performClick();
        Intent search = App.started();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getBooleanExtra("hour_24", false));
        App.row(rows, 4).performClick();
        assertEquals(Intent.ACTION_VIEW, App.started().getAction());
    }
}
