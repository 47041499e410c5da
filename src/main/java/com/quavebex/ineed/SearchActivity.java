/*
 * Builds a professionals search from the category, region and area spinners, the 24-hour switch
 * and the keywords, then opens the results. onCreate fills each spinner with a prompt first and
 * starts GetAreas, whose reply fills the regions. Choosing a region refills the areas from it.
 * search() posts the form through the Search task, which stores the professionals it finds in
 * MapData and starts ResultsActivity. mRegions doubles as a flag: it stays null until GetAreas
 * succeeds, and the retry action on the no-connection snackbar uses it to pick which request to
 * repeat.
 */
package com.quavebex.ineed;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.quavebex.ineed.library.MapData;
import com.quavebex.ineed.rest.RestResponse;
import com.quavebex.ineed.rest.RestServices;
import com.quavebex.ineed.rest.objects.Area;
import com.quavebex.ineed.rest.objects.Category;
import com.quavebex.ineed.rest.objects.PostValueSearch;
import com.quavebex.ineed.rest.objects.Region;
import com.quavebex.ineed.support.INeedActivity;
import com.quavebex.ineed.support.INeedData;
import com.quavebex.ineed.support.INeedSnackbar;
import com.quavebex.ineed.support.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Search form: a category of the type passed in "category_filter" (only the 24-hour ones while the
 * switch is on), a region and area, and keywords. The results open in ResultsActivity.
 */
public class SearchActivity extends INeedActivity {

    private Spinner mCategorySpinner;
    private Spinner mRegionSpinner;
    private Spinner mAreaSpinner;
    private SwitchCompat mHour24Switch;
    private EditText mKeywordsEditText;
    private Button mSearchButton;

    /**
     * Holds all categories of the requested type; the 24-hour filter is applied on each refill in
     * setupCategories, so turning the switch off brings the full list back.
     */
    private List<Category> mCategories;
    /** Null until the areas loaded. */
    private List<Region> mRegions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_action_icon_back);

        // A missing extra gives 0, the home categories; if INeedData has none loaded yet, the list
        // is empty and the spinner holds only the prompt.
        mCategories = INeedData.getInstance().getCategories(getIntent().getIntExtra("category_filter", 0));

        mCategorySpinner = findViewById(R.id.searchCategory);
        mRegionSpinner = findViewById(R.id.searchRegion);
        mAreaSpinner = findViewById(R.id.searchArea);
        mKeywordsEditText = findViewById(R.id.searchKeywords);

        mHour24Switch = findViewById(R.id.searchHour24);
        // Set before the listener is attached, so this does not trigger a refill; the single fill
        // happens just below.
        mHour24Switch.setChecked(getIntent().getBooleanExtra("hour_24", false));
        mHour24Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Refilling installs a new adapter, which puts the spinner back on position 0, so
                // a category chosen before the switch flipped drops back to the prompt.
                setupCategories();
            }
        });
        setupCategories();

        // Until GetAreas replies, the region spinner holds only its "all areas" entry, so a search
        // made meanwhile sends a null regionId.
        setupRegions(new ArrayList<Region>());
        mRegionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The prompt region, or any region whose areas field is null, leaves the area
                // spinner with just its own "all areas" entry.
                List<Area> areas = ((Region) parent.getItemAtPosition(position)).areas;
                Area anyArea = new Area();
                anyArea.name = getString(R.string.all_areas);
                // Every region change rebuilds the area adapter, so the area choice returns to
                // "all areas".
                fill(mAreaSpinner, anyArea, areas == null ? new ArrayList<Area>() : areas);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSearchButton = findViewById(R.id.searchButton);
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        // Started after every listener is set, so the region listener refills the areas once the
        // regions arrive.
        new GetAreas().execute();
    }

    private void setupCategories() {
        // The prompt keeps a null id, which search() uses to refuse a search without a category.
        Category prompt = new Category();
        prompt.title = getString(R.string.choose_category);
        fill(mCategorySpinner, prompt, mHour24Switch.isChecked() ? Utilities.get24hCategories(mCategories) : mCategories);
    }

    private void setupRegions(List<Region> regions) {
        Region anyRegion = new Region();
        anyRegion.name = getString(R.string.all_areas);
        fill(mRegionSpinner, anyRegion, regions);
    }

    /**
     * The prompt, whose id is null, comes first.
     */
    private <T> void fill(Spinner spinner, T prompt, List<T> items) {
        // Labels come from each entry's toString, as ArrayAdapter shows them; the prompt sits at
        // position 0, so a new adapter starts on it.
        List<T> entries = new ArrayList<>();
        entries.add(prompt);
        entries.addAll(items);
        ArrayAdapter<T> adapter = new ArrayAdapter<>(this, R.layout.spinner_near_me_item, entries);
        adapter.setDropDownViewResource(R.layout.spinner_near_me_dropdown_item);
        spinner.setAdapter(adapter);
    }

    private void search() {
        Category category = (Category) mCategorySpinner.getSelectedItem();
        // The prompt has no id, so this stops the search until a real category is picked; the
        // toast reuses the prompt's text.
        if (category.id == null) {
            Toast.makeText(this, R.string.choose_category, Toast.LENGTH_LONG).show();
            return;
        }

        PostValueSearch postValueSearch = new PostValueSearch();
        postValueSearch.catId = category.id;
        // The "all areas" entries carry null ids, so leaving either spinner on them sends null for
        // that filter.
        postValueSearch.regionId = ((Region) mRegionSpinner.getSelectedItem()).id;
        postValueSearch.areaId = ((Area) mAreaSpinner.getSelectedItem()).id;
        postValueSearch.hour24 = mHour24Switch.isChecked() ? "1" : "0";
        // Trimmed, so blank input goes out as an empty string.
        postValueSearch.keywords = mKeywordsEditText.getText().toString().trim();

        new Search(postValueSearch).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home-as-up arrow, acts as back.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void internetNotFound() {
        // LENGTH_INDEFINITE keeps it up until dismissed, so the retry action stays available.
        Snackbar snackbar = INeedSnackbar.make(mSearchButton, R.string.no_connection, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.repeat, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries what failed: the areas, else the search.
                if (mRegions == null) {
                    new GetAreas().execute();
                } else {
                    // search() reads the spinners again, so the retry sends the form as it stands
                    // now, not the request that failed.
                    search();
                }
            }
        });
        snackbar.show();
    }

    @Override
    public void internetFound() {

    }

    /**
     * Loads the regions with their areas; a failure leaves mRegions null, so the snackbar's retry
     * repeats this request.
     */
    private class GetAreas extends AsyncTask<Void, Void, RestResponse> {

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }

        @Override
        protected RestResponse doInBackground(Void... voids) {
            return RestServices.getInstance().get(RestServices.AREAS, RestResponse.class);
        }

        @Override
        protected void onPostExecute(RestResponse restResponse) {
            dismissProgressDialog();
            // A missing reply or block, or any error other than the empty string (null included),
            // counts as no connection.
            if (restResponse == null || restResponse.results_get_all_areas == null
                    || !"".equals(restResponse.results_get_all_areas.error)) {
                internetNotFound();
                return;
            }
            internetFound();
            // Set only on success, which switches the retry over to search().
            mRegions = restResponse.results_get_all_areas.regions;
            setupRegions(mRegions);
        }
    }

    /**
     * Posts the form and, on success, hands the professionals to ResultsActivity; the request is
     * kept for its category id.
     */
    private class Search extends AsyncTask<Void, Void, RestResponse> {

        private final PostValueSearch mPostValueSearch;

        Search(PostValueSearch postValueSearch) {
            mPostValueSearch = postValueSearch;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }

        @Override
        protected RestResponse doInBackground(Void... voids) {
            return RestServices.getInstance().post(RestServices.SEARCH_PROFESSIONALS, mPostValueSearch, RestResponse.class);
        }

        @Override
        protected void onPostExecute(RestResponse restResponse) {
            dismissProgressDialog();
            // Only a missing reply counts as no connection here; a non-empty error below shows a
            // message instead, and a null error counts as success.
            if (restResponse == null || restResponse.results_search_professionals == null) {
                internetNotFound();
                return;
            }
            internetFound();

            String error = restResponse.results_search_professionals.error;
            if (error != null && !error.equals("")) {
                showMessage(Utilities.parseErrorCode(SearchActivity.this, error), null);
                return;
            }

            // ResultsActivity takes the list from MapData; ProfileActivity looks the category up by
            // "id".
            Intent intent = new Intent(SearchActivity.this, ResultsActivity.class);
            intent.putExtra("fromSearch", true);
            // The list stays in MapData, and only the value put returns travels in the intent.
            intent.putExtra("objectId", MapData.getInstance().put(restResponse.results_search_professionals.professionals));
            intent.putExtra("id", mPostValueSearch.catId);
            startActivity(intent);
        }
    }
}
