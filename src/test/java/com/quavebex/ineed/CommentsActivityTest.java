/*
 * Tests the comment form of CommentsActivity under Robolectric, opened for professional 102 in
 * category 19. The helper post fills in the form and submits it, and maria reads the stored
 * professional back through RestServices, so the assertions see what the submit changed rather
 * than what the screen shows. The first test checks that an empty first name is stopped with a
 * toast, then that a filled form gives the success dialog and stores the comment and the three
 * ratings. The second test changes the cached id so the post is refused. In both tests
 * App.plumbers runs before the activity is built.
 */
package com.quavebex.ineed;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatRatingBar;
import android.widget.EditText;
import android.widget.TextView;

import com.quavebex.ineed.rest.RestResponse;
import com.quavebex.ineed.rest.RestServices;
import com.quavebex.ineed.rest.objects.Professional;
import com.quavebex.ineed.support.INeedData;
import com.quavebex.ineed.support.Utilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest {

    /**
     * Runs before every test, so each one starts from what App.up prepares.
     */
    @Before
    public void setUp() throws IOException {
        App.up();
    }

    @Test
    public void anEmptyFirstNameIsRefusedAndAFilledFormIsStored() {
        App.plumbers();
        Intent intent = new Intent(App.app(), CommentsActivity.class)
                .putExtra("professional_id", "102").putExtra("category_id", "19");
        // setup() takes the activity through create, start and resume, so its views exist before
        // the test clicks them.
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();

        // Submits the form untouched: the empty first name is caught before anything is stored,
        // which the ratings list still being size 0 confirms.
        comments.findViewById(R.id.registrationButton).performClick();
        assertEquals(comments.getString(R.string.comment_name_is_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(0, maria().ratings.ratings_list.size());

        post(comments);

        // post returns only once the latest dialog is an AlertDialog, so this is the answer to the
        // submit.
        AlertDialog success = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(comments.getString(R.string.comment_success),
                ((TextView) success.findViewById(android.R.id.message)).getText().toString());
        Professional maria = maria();
        assertEquals("Quick and tidy.", maria.ratings.ratings_list.get(0).comment);
        // Each rating bar's value is stored as a double: 8, 6 and 9 set in post come back as 8.0,
        // 6.0 and 9.0, compared with no tolerance.
        assertEquals(8.0, maria.ratings.quality, 0);
        assertEquals(6.0, maria.ratings.price, 0);
        assertEquals(9.0, maria.ratings.bearing, 0);

        // The activity finishes only after the dialog's positive button is clicked and the queued
        // work has run.
        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertTrue(comments.isFinishing());
    }

    @Test
    public void aCommentTheServerRefusesShowsItsErrorAndKeepsTheForm() {
        App.plumbers();
        // The server no longer holds the professional that the app has cached.
        INeedData.getInstance().getProfessional("102", "19").id = "999";
        // The intent carries the changed id 999, so the activity finds the edited cache entry
        // while the request names an id the server has no record of.
        Intent intent = new Intent(App.app(), CommentsActivity.class)
                .putExtra("professional_id", "999").putExtra("category_id", "19");
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        post(comments);

        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        // The refusal is shown as the general error text E99.
        assertEquals(comments.getString(R.string.E99),
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the refusal leaves the activity open with the form as it was.
        assertFalse(comments.isFinishing());
        // A code the app has no text for is shown as the general error.
        assertEquals(R.string.E99, Utilities.parseErrorCode(comments, "E12"));
    }

    /** Fills the form in and posts it; the answer comes as a dialog. */
    private static void post(CommentsActivity comments) {
        ((EditText) comments.findViewById(R.id.firstname)).setText("Anna");
        ((EditText) comments.findViewById(R.id.surname)).setText("Petrou");
        ((EditText) comments.findViewById(R.id.comments)).setText("Quick and tidy.");
        ((AppCompatRatingBar) comments.findViewById(R.id.ratingBarQuality)).setRating(8);
        ((AppCompatRatingBar) comments.findViewById(R.id.ratingBarPrice)).setRating(6);
        ((AppCompatRatingBar) comments.findViewById(R.id.ratingBarConsistency)).setRating(9);
        // Submitting starts the request; waitFor returns once the answer has appeared as an
        // AlertDialog, so callers can read ShadowDialog.getLatestDialog() right after.
        comments.findViewById(R.id.registrationButton).performClick();
        App.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    /** Professional 102 as the stand-in holds her now. */
    private static Professional maria() {
        // Scans the professionals of category 19 as RestServices returns them and picks the one
        // with id 102.
        for (Professional professional : RestServices.getInstance()
                .get(RestServices.PROFESSIONALS_BY_CAT_ID + "19", RestResponse.class).results_get_professionals.professionals) {
            if (professional.id.equals("102")) {
                return professional;
            }
        }
        // Reached only when no professional has id 102, which fails the test with a readable
        // message.
        throw new AssertionError("no professional 102");
    }
}
