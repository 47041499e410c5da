/*
 * Tests the results list of category 19 and the profile screen it leads to, under Robolectric. The
 * list shows four professionals, and a distance in km with two decimals appears only when a
 * location is known. A row opens ProfileActivity, which shows the name, category, address, the
 * ratings drawn as images and collapsible info sections. Its contact icons start intents and are
 * hidden when their field is empty. The rate button in the comments section appears only once the
 * professional has been contacted.
 */
package com.quavebex.ineed;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResultsAndProfileTest {

    @Before
    public void setUp() throws IOException {
        App.up();
    }

    @Test
    public void aCategoryCellListsItsProfessionalsWithDistancesOnceALocationIsKnown() {
        // Locating before the list loads makes each row show its distance; without it, as in the
        // next test, the distance view stays invisible.
        App.locate();
        ResultsActivity results = App.plumbers();

        assertEquals("Plumbers", App.text(results, R.id.resultTitle));
        assertEquals(4, App.list(results).getAdapter().getItemCount());
        View nikos = App.row(App.list(results), 0);
        assertEquals("Nikos Papadopoulos", App.text(nikos, R.id.professionalName));
        assertEquals("Athens", App.text(nikos, R.id.professionalArea));
        // Distance is shown with two decimals and the km unit: 0.06 km is about 60 m from the set
        // location.
        assertEquals("0.06 km", App.text(nikos, R.id.professionalDistance));
        assertEquals(View.VISIBLE, nikos.findViewById(R.id.professionalDistance).getVisibility());
        assertEquals(View.VISIBLE, nikos.findViewById(R.id.twentyFourImage).getVisibility());
        // INVISIBLE rather than GONE keeps the site icon's space in the row.
        assertEquals(View.INVISIBLE, App.row(App.list(results), 1).findViewById(R.id.siteAvailable).getVisibility());
    }

    @Test
    public void aResultRowOpensTheProfessionalsProfile() {
        ResultsActivity results = App.plumbers();
        assertEquals(View.INVISIBLE, App.row(App.list(results), 0).findViewById(R.id.professionalDistance).getVisibility());
        App.row(App.list(results), 0).findViewById(R.id.resultItem).performClick();
        ProfileActivity profile = App.next(ProfileActivity.class);

        assertEquals("Nikos Papadopoulos", App.text(profile, R.id.professionalName));
        assertEquals("Plumbers", App.text(profile, R.id.professionalCategory));
        assertEquals("Ermou 10, Athens", App.text(profile, R.id.professionalArea));
        // Each rating selects one of the rating_N images; this professional's three ratings show
        // 8, 7 and 9.
        assertEquals(R.drawable.rating_8, App.drawable(profile, R.id.rating_quality));
        assertEquals(R.drawable.rating_7, App.drawable(profile, R.id.rating_price));
        assertEquals(R.drawable.rating_9, App.drawable(profile, R.id.rating_bearing));
        // Section 1 of the profile's info list holds the comments, and each section nests its own
        // RecyclerView of detail lines.
        View comments = App.row(profile.findViewById(R.id.profileInfo), 1);
        assertEquals("Customer comments", App.text(comments, R.id.titleInfoCategory));
        assertEquals("Came within the hour.",
                App.text(App.row(comments.findViewById(R.id.recyclerViewInfoDetails), 0), R.id.textViewInfoDetails));
    }

    @Test
    public void theProfileActionsStartTheirIntents() {
        ResultsActivity results = App.plumbers();
        App.row(App.list(results), 0).findViewById(R.id.resultItem).performClick();
        ProfileActivity profile = App.next(ProfileActivity.class);

        profile.findViewById(R.id.imageViewItemPicture).performClick();
        // Clicking the picture opens it in a dialog.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        profile.findViewById(R.id.imageViewAddess).performClick();
        assertEquals("http://maps.google.com/maps?daddr=37.9755,23.7348", App.started().getDataString());
        profile.findViewById(R.id.imageViewEmail).performClick();
        // Email again goes through a chooser, so the mailto intent sits inside EXTRA_INTENT, with
        // a subject added after the address.
        Intent email = App.started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(email.getDataString().startsWith("mailto:nikos@papadopoulos.example?subject="));
        profile.findViewById(R.id.imageViewSms).performClick();
        assertEquals("smsto:6901234567", App.started().getDataString());
        profile.findViewById(R.id.imageViewFb).performClick();
        assertEquals("https://www.facebook.com/papadopoulos.example", App.started().getDataString());
        profile.findViewById(R.id.imageViewSite).performClick();
        assertEquals("http://www.papadopoulos.example", App.started().getDataString());
    }

    @Test
    public void emptyContactsAreHiddenAndOnlyAContactedProfessionalCanBeRated() {
        ResultsActivity results = App.plumbers();
        App.row(App.list(results), 1).findViewById(R.id.resultItem).performClick();
        ProfileActivity maria = App.next(ProfileActivity.class);

        // This professional has no email and no phone, so both icons are GONE, and the bar's
        // weight sum is 1, matching the one icon left visible.
        assertEquals(View.GONE, maria.findViewById(R.id.imageViewEmail).getVisibility());
        assertEquals(View.GONE, maria.findViewById(R.id.imageViewPhone).getVisibility());
        assertEquals(View.VISIBLE, maria.findViewById(R.id.imageViewSms).getVisibility());
        assertEquals(1f, ((android.widget.LinearLayout) maria.findViewById(R.id.bottomProfileBar)).getWeightSum(), 0);
        View comments = App.row(maria.findViewById(R.id.profileInfo), 1);
        // Not contacted yet, so the comments section hides its rate button.
        assertEquals(View.INVISIBLE, comments.findViewById(R.id.infoAddCommentButton).getVisibility());

        View description = App.row(maria.findViewById(R.id.profileInfo), 0);
        // Tapping a section's header toggles its detail list: the first tap hides it and swaps the
        // button to the plus icon, the second shows it again.
        description.findViewById(R.id.relative_layout_item).performClick();
        assertEquals(View.GONE, description.findViewById(R.id.recyclerViewInfoDetails).getVisibility());
        assertEquals(R.drawable.icon_plus, App.drawable(description, R.id.infoCategoryButton));
        description.findViewById(R.id.relative_layout_item).performClick();
        assertEquals(View.VISIBLE, description.findViewById(R.id.recyclerViewInfoDetails).getVisibility());
        // A row bound again keeps the other rows' flags where they were.
        RecyclerView sections = maria.findViewById(R.id.profileInfo);
        // Collapses row 1, rebinds row 0, then taps row 1 again: it comes back visible, so row 1's
        // flag was not reset by another row being bound.
        App.row(sections, 1).findViewById(R.id.relative_layout_item).performClick();
        sections.getAdapter().notifyItemChanged(0);
        App.row(sections, 1).findViewById(R.id.relative_layout_item).performClick();
        assertEquals(View.VISIBLE, App.row(sections, 1).findViewById(R.id.recyclerViewInfoDetails).getVisibility());

        // Sending an SMS counts as contact; App.started consumes that intent so the next check
        // reads the comment intent.
        maria.findViewById(R.id.imageViewSms).performClick();
        App.started();
        // The profile is opened again so it is built with the new contact state.
        App.row(App.list(results), 1).findViewById(R.id.resultItem).performClick();
        ProfileActivity contacted = App.next(ProfileActivity.class);
        View rate = App.row(contacted.findViewById(R.id.profileInfo), 1).findViewById(R.id.infoAddCommentButton);
        assertEquals(View.VISIBLE, rate.getVisibility());
        rate.performClick();
        // The rate button opens CommentsActivity for this professional, 102 in category 19.
        Intent comment = App.started();
        assertEquals(CommentsActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("102", comment.getStringExtra("professional_id"));
        assertEquals("19", comment.getStringExtra("category_id"));
    }
}
