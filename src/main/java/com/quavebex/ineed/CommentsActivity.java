/*
 * Lets the user rate and comment on one professional. onCreate reads the professional and category
 * ids from the launching intent, looks the professional up in INeedData, keeps the ids of users
 * who already rated it, and wires the submit button. The click handler checks the form field by
 * field, storing each value in a field. Only then does it start PostComment, which builds the
 * request on the UI thread, posts it in the background and reports the outcome in a dialog. A lost
 * connection shows a snackbar whose action repeats the whole click.
 */
package com.quavebex.ineed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quavebex.ineed.library.AdvertisingId;
import com.quavebex.ineed.library.Log;
import com.quavebex.ineed.rest.RestResponse;
import com.quavebex.ineed.rest.RestServices;
import com.quavebex.ineed.rest.objects.PostCommentValue;
import com.quavebex.ineed.rest.objects.Professional;
import com.quavebex.ineed.support.INeedActivity;
import com.quavebex.ineed.support.INeedData;
import com.quavebex.ineed.support.INeedSnackbar;
import com.quavebex.ineed.support.Utilities;

import java.util.List;
import java.util.regex.Pattern;

public class CommentsActivity extends INeedActivity
{
    private EditText mFirstnameEditText;
    private EditText mSurnameEditText;
    private EditText mCommentsEditText;
    private AppCompatRatingBar mRatingBarQuality;
    private AppCompatRatingBar mRatingBarPrice;
    private AppCompatRatingBar mRatingBarConsistency;
    private Button mRegistrationButton;

    private String mFirstname;
    private String mSurname;
    private String mComments;
    private String mRatingQuality;
    private String mRatingPrice;
    private String mRatingBearing;
    private String mProfessionalId;
    private String mCategoryId;

    private Professional mProfessional;
    private List<String> userIds;

    private final static String TAG = "CommentsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Create GUI.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_action_icon_back);

        Intent intent = getIntent();
        mProfessionalId = intent.getStringExtra("professional_id");
        Log.i(TAG, "Professional Id: " + mProfessionalId);

        mCategoryId = intent.getStringExtra("category_id");
        Log.i(TAG, "Category Id: " + mCategoryId);

        // The lookup needs both extras; userIds is captured once here and later decides whether a
        // post counts as a new comment or an update.
        mProfessional = INeedData.getInstance().getProfessional(mProfessionalId,
                mCategoryId);

        userIds = mProfessional.ratings.user_ids;

        // Init GUI.
        mFirstnameEditText = findViewById(R.id.firstname);
        mSurnameEditText = findViewById(R.id.surname);
        mCommentsEditText = findViewById(R.id.comments);
        mRatingBarQuality = findViewById(R.id.ratingBarQuality);
        mRatingBarPrice = findViewById(R.id.ratingBarPrice);
        mRatingBarConsistency = findViewById(R.id.ratingBarConsistency);

        mRegistrationButton = findViewById(R.id.registrationButton);
        mRegistrationButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The progress dialog is shown before validation, so every early return below
                // dismisses it first.
                showProgressDialog();

                mFirstname = mFirstnameEditText.getText().toString();
                // A name is rejected when empty or when it holds a digit anywhere, so "Anna2"
                // fails; text of only spaces passes here and is trimmed to empty later in
                // onPreExecute.
                if (mFirstname.equals("")
                        || Pattern.compile("[0-9]").matcher(mFirstname).find())
                {
                    dismissProgressDialog();
                    Toast.makeText(CommentsActivity.this,
                            R.string.comment_name_is_empty, Toast.LENGTH_LONG)
                            .show();
                    return;
                }

                mSurname = mSurnameEditText.getText().toString();
                if (mSurname.equals("")
                        || Pattern.compile("[0-9]").matcher(mSurname).find())
                {
                    dismissProgressDialog();
                    Toast.makeText(CommentsActivity.this,
                            R.string.comment_surname_is_empty, Toast.LENGTH_LONG)
                            .show();
                    return;
                }

                // Comments only need to be non-empty; digits are allowed.
                mComments = mCommentsEditText.getText().toString();
                if (mComments.equals(""))
                {
                    dismissProgressDialog();
                    Toast.makeText(CommentsActivity.this,
                            R.string.comment_comment_is_empty,
                            Toast.LENGTH_LONG).show();
                    return;
                }

                // The rating is truncated to an int before the check, so a rating of 0.5 becomes
                // "0" and counts as missing, while 3.5 is sent as "3".
                mRatingQuality = String.valueOf((int)mRatingBarQuality.getRating());
                if (mRatingQuality.equals("0"))
                {
                    dismissProgressDialog();
                    Toast.makeText(CommentsActivity.this,
                            R.string.comment_quality_is_empty, Toast.LENGTH_LONG)
                            .show();
                    return;
                }

                mRatingPrice = String.valueOf((int)mRatingBarPrice.getRating());
                if (mRatingPrice.equals("0"))
                {
                    dismissProgressDialog();
                    Toast.makeText(CommentsActivity.this,
                            R.string.comment_price_is_empty, Toast.LENGTH_LONG)
                            .show();
                    return;
                }

                mRatingBearing = String.valueOf((int)mRatingBarConsistency.getRating());
                if (mRatingBearing.equals("0"))
                {
                    dismissProgressDialog();
                    Toast.makeText(CommentsActivity.this,
                            R.string.comment_bearing_is_empty,
                            Toast.LENGTH_LONG).show();
                    return;
                }

                // All checks passed; PostComment reads the stored name and comment fields when it
                // starts.
                new PostComment().execute();
            }
        });
    }

    /**
     * Every menu item, including the up arrow, behaves as Back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * AsyncTask for posting a comment.
     */
    private class PostComment extends AsyncTask<Void, Void, String>
    {
        /**
         * Null until doInBackground assigns it; onPostExecute reads it afterwards on the UI
         * thread, since the task passes no result string.
         */
        private RestResponse restResponse = null;

        private PostCommentValue postCommentValue = null;

        @Override
        protected void onPreExecute()
        {
            // Runs on the UI thread before the background work, so reading the views and fields
            // here needs no synchronisation.
            postCommentValue = new PostCommentValue();

            // The advertising id is sent with the comment and later compared with userIds to pick
            // the success message.
            postCommentValue.adId = AdvertisingId
                    .getInstance(CommentsActivity.this).getAdId();

            postCommentValue.firstname = mFirstname.trim();
            postCommentValue.surname = mSurname.trim();
            postCommentValue.comment = mComments.trim();
            // Ratings are re-read from the bars with the same int truncation used in validation.
            postCommentValue.quality = String.valueOf((int)mRatingBarQuality.getRating());
            postCommentValue.bearing = String.valueOf((int)mRatingBarConsistency.getRating());
            postCommentValue.price = String.valueOf((int)mRatingBarPrice.getRating());
            postCommentValue.professionalId = mProfessionalId;
            Log.i(TAG, "Professional ID: " + postCommentValue.professionalId);

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params)
        {
            Log.i(TAG, "Do in background");

            restResponse = RestServices.getInstance().
                    post(RestServices.NEW_COMMENT,
                            postCommentValue, RestResponse.class);

            // The return value is unused; the outcome travels through restResponse instead.
            return null;
        }

        @Override
        protected void onPostExecute(final String success)
        {
            dismissProgressDialog();

            try
            {
                // This report happens before the response is checked, so it is sent for failures
                // as well as successes.
                Utilities.sendToGoogleAnalytics(Analytics.CATEGORY,
                        Analytics.ACTION, postCommentValue.professionalId, CommentsActivity.this);

                // An empty error string means the server accepted the comment; any other text is
                // mapped to a message by Utilities.parseErrorCode. A null response or results
                // object throws NullPointerException, which the catch below treats as no
                // connection.
                if (restResponse.results_new_comment.error.equals(""))
                {
                    internetFound();

                    int successId;
                    // A device whose ad id is already among the raters gets the updated message:
                    // with userIds ["a","b"] and adId "b", comment_success_updated is shown.
                    if (userIds.contains(postCommentValue.adId))
                    {
                        successId = R.string.comment_success_updated;
                    }
                    else
                    {
                        successId = R.string.comment_success;
                    }

                    // The activity closes only after the success dialog is dismissed; the error
                    // dialog has no listener, so the form stays open for another try.
                    showMessage(successId, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            finish();
                        }
                    });
                }
                else
                {
                    showMessage(Utilities.parseErrorCode(CommentsActivity.this,
                            restResponse.results_new_comment.error), null);
                }
            }
            catch (NullPointerException nullExcept)
            {
                internetNotFound();
                Log.e(TAG, nullExcept.toString());
            }

            super.onPostExecute(success);
        }
    }

    /**
     * Fixed event labels passed with the professional id in onPostExecute.
     */
    private class Analytics
    {
        public static final String CATEGORY = "comment_action";
        public static final String ACTION = "button_comment_press";
    }

    private boolean mInternet = true;

    @Override
    public void internetNotFound()
    {
        mInternet = false;

        // The snackbar stays until dismissed. Its action clicks the submit button in code, so
        // validation and posting run again with the current form contents.
        Snackbar snackbar = INeedSnackbar.make(mRegistrationButton,
                R.string.no_connection, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.repeat, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mRegistrationButton.performClick();
            }
        });

        snackbar.show();
    }

    @Override
    public void internetFound()
    {
        mInternet = true;
    }

}
