/*
 * Builds SearchActivity under Robolectric with intent extras and checks what its spinners, 24-hour
 * switch and search button show and start. setUp runs App.up() before each test. The tests wait
 * with App.waitFor until asynchronous loads reach a spinner or until an activity has been started,
 * then take that activity with App.next. One test blocks a search that has no category and then
 * follows a search through results to a profile. Another retries a failed area load from the
 * snackbar. The third turns the 24-hour switch on and off and checks the category list.
 */
package com.quavebex.ineed;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() throws IOException {
        App.up();
    }

    @Test
    public void aSearchNeedsACategoryAndListsWhatTheStandInFound() {
        App.main();
        // category_filter is set to 0 in the starting intent, yet no category counts as chosen, as
        // the refused first click below shows.
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(App.app(), SearchActivity.class).putExtra("category_filter", 0)).setup().get();
        final Spinner regions = search.findViewById(R.id.searchRegion);
        // Regions load asynchronously. A count of 3 means two loaded entries beside the one the
        // spinner holds before loading; the retry test sees that lone entry while the load fails.
        App.waitFor(() -> regions.getCount() == 3);

        // With no category chosen, the click only shows the choose_category toast and starts
        // nothing, which the null from getNextStartedActivity confirms.
        search.findViewById(R.id.searchButton).performClick();
        assertEquals(search.getString(R.string.choose_category), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(App.app()).getNextStartedActivity());

        ((Spinner) search.findViewById(R.id.searchCategory)).setSelection(1);
        regions.setSelection(1);
        // App.idle() runs whatever the region choice set going before the area spinner is set,
        // because the areas listed depend on the region.
        App.idle();
        ((Spinner) search.findViewById(R.id.searchArea)).setSelection(1);
        ((EditText) search.findViewById(R.id.searchKeywords)).setText("LEAKS");
        search.findViewById(R.id.searchButton).performClick();
        // peekNextStartedActivity, unlike getNextStartedActivity, leaves the started intent
        // queued.
        App.waitFor(() -> shadowOf(App.app()).peekNextStartedActivity() != null);

        ResultsActivity results = App.next(ResultsActivity.class);
        // Category 1, region 1, area 1 and the keyword LEAKS are expected to give exactly one row.
        assertEquals(1, App.list(results).getAdapter().getItemCount());
        // Clicking a row's resultItem view is what opens ProfileActivity for that professional.
        App.row(App.list(results), 0).findViewById(R.id.resultItem).performClick();
        ProfileActivity profile = App.next(ProfileActivity.class);
        assertEquals("Nikos Papadopoulos", App.text(profile, R.id.professionalName));
        assertEquals("Plumbers", App.text(profile, R.id.professionalCategory));
    }

    @Test
    public void withTheStandInDownRetryLoadsTheAreas() throws IOException {
        App.down();
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The failed load is signalled by a snackbar, and the region spinner keeps only its
        // initial entry.
        App.waitFor(() -> App.snackbar(search) != null);
        final Spinner regions = search.findViewById(R.id.searchRegion);
        assertEquals(1, regions.getCount());

        App.up();
        // The snackbar's action retries only after App.up() has run again, so this time the load
        // fills the spinner to 3 with Attica at position 1.
        App.clickSnackbarAction(search);
        App.waitFor(() -> regions.getCount() == 3);
        assertEquals("Attica", regions.getItemAtPosition(1).toString());
    }

    @Test
    public void theTwentyFourHourSwitchKeepsTheTwentyFourHourCategoriesAndProfessionals() {
        App.main();
        // With hour_24 true in the intent, the screen starts with the 24-hour filter on, and only
        // 3 category entries remain, Locksmiths last.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(App.app(), SearchActivity.class).putExtra("hour_24", true)).setup().get();
        Spinner categories = search.findViewById(R.id.searchCategory);
        assertEquals(3, categories.getCount());
        assertEquals("Locksmiths", categories.getItemAtPosition(2).toString());

        categories.setSelection(1);
        search.findViewById(R.id.searchButton).performClick();
        App.waitFor(() -> shadowOf(App.app()).peekNextStartedActivity() != null);
        ResultsActivity results = App.next(ResultsActivity.class);
        // The category at position 1 is expected to give two professionals; row 1, the second, is
        // Giorgos Ioannou.
        assertEquals(2, App.list(results).getAdapter().getItemCount());
        assertEquals("Giorgos Ioannou", App.text(App.row(App.list(results), 1), R.id.professionalName));

        ((SwitchCompat) search.findViewById(R.id.searchHour24)).setChecked(false);
        // The count is asserted straight after setChecked with no wait, so turning the switch off
        // must widen the list to 6 synchronously.
        assertEquals(6, categories.getCount());
    }
}
