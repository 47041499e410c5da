/*
 * Lists professionals for one category or for a search result. When launched from search, the list
 * comes from a MapData handoff and is shown at once. Otherwise GetProfessionals runs in the
 * background: it requests the category's professionals only when INeedData has no entry for it,
 * and stores them together with the current location. onPostExecute then reads the list back from
 * INeedData and builds the adapter. A non-empty error code switches the screen to a no-connection
 * state, whose snackbar retry runs the task again.
 */
package com.quavebex.ineed;

import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.quavebex.ineed.adapters.ResultsAdapter;
import com.quavebex.ineed.library.FusedLocationAccess;
import com.quavebex.ineed.library.Log;
import com.quavebex.ineed.library.MapData;
import com.quavebex.ineed.rest.RestResponse;
import com.quavebex.ineed.rest.RestServices;
import com.quavebex.ineed.rest.objects.Category;
import com.quavebex.ineed.rest.objects.Professional;
import com.quavebex.ineed.support.INeedActivity;
import com.quavebex.ineed.support.INeedData;
import com.quavebex.ineed.support.INeedSnackbar;
import com.quavebex.ineed.support.Utilities;

import java.util.ArrayList;
import java.util.List;

public class ResultsActivity extends INeedActivity {

    private static final String TAG = "ResultsActivity";

    private int position;
    private String categoryId;
    /**
     * mInternet records the last state set by internetFound or internetNotFound.
     */
    private boolean mInternet = false, fromSearch = false;
    private RecyclerView mRecyclerViewResults;
    private ResultsAdapter mResultsAdapter;
    /**
     * Only set when the screen was opened from categories; it stays null for search results.
     */
    private Category category = null;
    private List<Professional> professionalsList;
    private TextView activityTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setTitle("");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_action_icon_back);

        /* View Declaration */
        /* ---------------- */

        activityTitle = findViewById(R.id.resultTitle);
        mRecyclerViewResults = findViewById(R.id.recyclerViewResultsList);
        mRecyclerViewResults.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        mRecyclerViewResults.setLayoutManager(llm);

        Intent i = getIntent();
        // Here the category id arrives under the extra "id", not "category_id".
        categoryId = i.getStringExtra("id");
        fromSearch = i.getBooleanExtra("fromSearch", false);

        Utilities.sendToGoogleAnalytics(Analytics.CATEGORY, Analytics.ACTION, categoryId, this);

        if(fromSearch) {
            Log.i(TAG, "From Search");

            activityTitle.setText(R.string.search);

            long id = i.getLongExtra("objectId", -1);

            try {
                // Any exception from the lookup or the cast leaves an empty list, so
                // setupRecyclerView always receives a non-null list.
                professionalsList = (List<Professional>) MapData.getInstance().getAndDelete(id);
            } catch (Exception e) {
                Log.e(TAG, e);
                professionalsList = new ArrayList<>();
            }

            setupRecyclerView();
        } else {
            Log.i(TAG, "From Categories");

            // The title comes from the cached category, while its professionals load
            // asynchronously.
            category = INeedData.getInstance().getCategory(categoryId);
            activityTitle.setText(category.title);
            new GetProfessionals(categoryId).execute();
        }

        position = i.getIntExtra("position", -1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_results, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {

            Intent intent = new Intent(this, SearchActivity.class);

            intent.putExtra("category_filter", INeedData.getInstance().getCategoryType(categoryId));

            startActivity(intent);

            return true;
        } else {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    public void setupRecyclerView() {

        // A new adapter is built on every call, so a successful retry replaces whatever list was
        // shown. fromSearch is passed through to the adapter.
        mResultsAdapter = new ResultsAdapter(professionalsList, this, categoryId, fromSearch);

        mRecyclerViewResults.setAdapter(mResultsAdapter);
    }

    @Override
    public void internetNotFound() {

        mInternet = false;

        // Hides the list and shows a snackbar that stays until acted on. Its retry action shows
        // the progress dialog and starts a fresh GetProfessionals for the same category.
        mRecyclerViewResults.setVisibility(View.INVISIBLE);

        Snackbar snackbar = INeedSnackbar.make(
                mRecyclerViewResults,
                R.string.no_connection,
                Snackbar.LENGTH_INDEFINITE
        );

        snackbar.setAction(R.string.repeat, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showProgressDialog();
                new GetProfessionals(categoryId).execute();
            }
        });

        snackbar.show();
    }

    @Override
    public void internetFound() {

        mInternet = true;

        mRecyclerViewResults.setVisibility(View.VISIBLE);
    }

    /**
     * Returns an error string: "" on success or cache hit, the server's error code, or "E00" when
     * parts of the response are missing.
     */
    private class GetProfessionals extends AsyncTask<Void, Void, String> {

        private Location mLocation;
        private String mId;
        private RestResponse mRestResponse = null;

        public GetProfessionals(String id) {

            mId = id;
        }

        @Override
        protected void onPreExecute() {

            showProgressDialog();

            super.onPreExecute();

            // The location is read on the UI thread before the background work and may be null. It
            // is later stored along with the fetched professionals.
            mLocation = FusedLocationAccess.getInstance(ResultsActivity.this).getLocation();
        }

        @Override
        protected String doInBackground(Void... voids) {

            // On a cache hit no request is made; returning "" makes onPostExecute read the cached
            // list.
            if (!INeedData.getInstance().containsProfessionals(mId)) {

                mRestResponse = RestServices.getInstance().get(RestServices.PROFESSIONALS_BY_CAT_ID + mId, RestResponse.class);

                try {

                    // Professionals are cached only when the server's error field is empty; any
                    // other code is returned unchanged.
                    if (mRestResponse.results_get_professionals.error.equals("")) {

                        INeedData.getInstance().setProfessionals(mId, mRestResponse.results_get_professionals.professionals, mLocation);
                    }

                    return mRestResponse.results_get_professionals.error;

                } catch (NullPointerException e) {

                    Log.e(TAG, e.toString());

                    return "E00";
                }
            } else {
                Log.i(TAG, "CacheMap Hit for id: " + mId);

                return "";
            }
        }

        @Override
        protected void onPostExecute(String error) {

            dismissProgressDialog();

            try {

                // Any non-empty code, whether from the server or "E00", leads to the same
                // no-connection state.
                if (error.equals("")) {

                    professionalsList = INeedData.getInstance().getProfessionals(mId);

                    internetFound();

                    setupRecyclerView();
                } else {
                    internetNotFound();
                }
            } catch (NullPointerException e) {

                Log.e(TAG, e.toString());
            }

            super.onPostExecute(error);
        }
    }

    /**
     * Event category and action names for the analytics call that onCreate sends with the category
     * id.
     */
    private class Analytics {

        public static final String CATEGORY = "view_category_action";
        public static final String ACTION = "button_category_press";
    }
}
