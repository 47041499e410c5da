/*
 * Shows professionals of one category as clustered markers on a Google map. onCreate fills a
 * spinner with a placeholder entry plus the cached categories for the filter passed in the intent,
 * then requests the map. onMapReady sets up a ClusterManager whose listeners zoom into clusters
 * and show a snackbar for single markers. Choosing a category starts GetProfessionals, which reads
 * the INeedData cache or fetches from the server, refreshes distances from the device location and
 * calls setUpCluster to place markers within MAX_DISTANCE. The lock flag drops spinner selections
 * while a fetch runs, and a failed fetch offers a retry with the last chosen category.
 */
package com.quavebex.ineed;

import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.quavebex.ineed.library.FusedLocationAccess;
import com.quavebex.ineed.library.Log;
import com.quavebex.ineed.maps.CustomRendering;
import com.quavebex.ineed.maps.MarkerItem;
import com.quavebex.ineed.rest.RestResponse;
import com.quavebex.ineed.rest.RestServices;
import com.quavebex.ineed.rest.objects.Category;
import com.quavebex.ineed.rest.objects.Professional;
import com.quavebex.ineed.support.GlideApp;
import com.quavebex.ineed.support.INeedActivity;
import com.quavebex.ineed.support.INeedData;
import com.quavebex.ineed.support.INeedSnackbar;
import com.quavebex.ineed.support.Utilities;

import java.util.ArrayList;
import java.util.List;

public class NearMeActivity extends INeedActivity implements OnMapReadyCallback, AdapterView.OnItemSelectedListener {

    private static final String TAG = "NearMeActivity";
    /**
     * Inclusive upper bound on a professional's user_distance for a marker to be added: 50.0 is
     * shown, 50.1 is not. The unit is whatever user_distance uses.
     */
    private static final double MAX_DISTANCE = 50.0;

    /**
     * True from onPreExecute to onPostExecute of GetProfessionals; while it is set, spinner
     * selections cannot start a second fetch.
     */
    private boolean lock =false;

    private SupportMapFragment mMapFragment;
    private GoogleMap mMap;
    private Spinner mSpinner;
    private int mCategoryFilter;
    private ImageView mImageViewCategoryIcon;
    private ClusterManager<MarkerItem> mClusterManager;
    private ArrayList<String> mCategories;
    /**
     * Parallel to mCategories: index i holds the id for the title at index i, with an empty id at
     * 0 for the placeholder.
     */
    private ArrayList<String> mIds;
    /**
     * The last category sent to a fetch; both the retry action and the profile screen use it.
     */
    private String mCategoryId;
    private List<Professional> mProfessionalsList;

    private Snackbar mSnackbar;

    private boolean mInternet=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_near_me);

        this.setTitle("");

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        mMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        this.setTitle("");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_action_icon_back);

        // The page index from MainActivity, or 0 when the extra is missing.
        mCategoryFilter = getIntent().getIntExtra("category_filter", 0);

        mSpinner = findViewById(R.id.spinner);
        mCategories = new ArrayList<>();
        mIds = new ArrayList<>();

        // Read from the INeedData cache filled by MainActivity; no network call is made here.
        List<Category> categories = INeedData.getInstance().getCategories(mCategoryFilter);

        mCategories.add(getResources().getString(R.string.choose_category));
        mIds.add("");

        for (Category category : categories) {
            mCategories.add(category.title);
            mIds.add(category.id);
        }

        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_near_me_item, mCategories);
        dataAdapter.setDropDownViewResource(R.layout.spinner_near_me_dropdown_item);
        mSpinner.setAdapter(dataAdapter);
        mSpinner.setOnItemSelectedListener(this);

        mImageViewCategoryIcon = findViewById(R.id.imageViewCategoryIcon);


        // Filter 1 shows the car icon, and any other value shows the home icon.
        GlideApp.with(this).load(
                mCategoryFilter == 1 ?
                        R.drawable.icon_carmenu_active :
                        R.drawable.icon_homemenu_active
        ).into(mImageViewCategoryIcon);

        // The dialog stays up until onMapReady dismisses it.
        showProgressDialog();
        mMapFragment.getMapAsync(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_results, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id==R.id.action_search) {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("category_filter", mCategoryFilter);
            startActivity(intent);
            return true;
        }

        // Any other item, such as home, goes back.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The map starts at a fixed position at zoom 5 until setUpCluster moves the camera.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(37.9908996, 23.7032341), 5));

        // Enable user's location
        FusedLocationAccess.getInstance(this).enableLocationEnabled(mMap);

        // The cluster manager is created only here, which is why onItemSelected checks it for null
        // before clearing items.
        mClusterManager = new ClusterManager<>(this, mMap);
        mClusterManager.setRenderer(new CustomRendering(getApplicationContext(), mMap, mClusterManager));
        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MarkerItem>() {
            @Override
            public boolean onClusterClick(Cluster<MarkerItem> cluster) {
                // On click Zoom Camera
                CameraPosition cameraPosition = mMap.getCameraPosition();
                // Centres on the cluster and zooms in one level so its markers spread out.
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(cluster.getPosition(), cameraPosition.zoom + 1));

                // mSnackbar is null until a marker has been tapped, and the catch covers that
                // case.
                try {
                    mSnackbar.dismiss();
                } catch (Exception ignore) {}

                return true;
            }
        });

        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MarkerItem>() {
            @Override
            public boolean onClusterItemClick(final MarkerItem markerItem) {

                // Each tapped marker replaces mSnackbar, which the cluster click listener
                // dismisses; the info action opens the profile of that marker's professional.
                mSnackbar = INeedSnackbar.make(mSpinner, markerItem.getTitle(), Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.info, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Professional professional = markerItem.getProfessional();

                                Intent intent = new Intent(NearMeActivity.this, ProfileActivity.class);
                                intent.putExtra("professional_id", professional.id);
                                intent.putExtra("position", -1);
                                intent.putExtra("category_id", mCategoryId);
                                startActivity(intent);
                            }
                        });
                mSnackbar.show();

                return true;
            }
        });

        // Camera and marker events go to the cluster manager, which re-clusters on zoom and calls
        // the click listeners above.
        mMap.setOnCameraChangeListener(mClusterManager);
        mMap.setOnMarkerClickListener(mClusterManager);

        dismissProgressDialog();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A selection made while a fetch runs is dropped, even though the spinner already shows
        // the new choice.
        if (lock)
            return;

        // Position 0 has an empty id, so choosing it clears the markers and resets the camera
        // instead of fetching; before the map is ready it does nothing.
        if (!mIds.get(position).equals("")) {
            mCategoryId = mIds.get(position);
            new GetProfessionals(mCategoryId).execute();
        } else if (mClusterManager!=null){
            mClusterManager.clearItems();
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(37.9908996, 23.7032341), 6));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private class GetProfessionals extends AsyncTask<Void, Void, String> {

        private RestResponse mRestResponse ;
        private String mId;
        private Location mLocation;

        public GetProfessionals(String id) {
            mRestResponse = null;
            mId = id;
        }

        @Override
        protected void onPreExecute() {
            // Set first so that any selection during the fetch is ignored until onPostExecute
            // clears it.
            lock =true;
            showProgressDialog();
            // The location is read on the main thread before the background work, and the same
            // value is used to store distances and to update them.
            mLocation = FusedLocationAccess.getInstance(NearMeActivity.this).getLocation();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Professionals are cached per category id; a cache hit skips the network and returns
            // the empty success code.
            if (!INeedData.getInstance().containsProfessionals(mId)) {
                mRestResponse = RestServices.getInstance().get(RestServices.PROFESSIONALS_BY_CAT_ID + mId, RestResponse.class);

                try {
                    // Only a response with an empty error is cached. The error string is returned
                    // in both cases, so an empty string means success to onPostExecute.
                    if (mRestResponse.results_get_professionals.error.equals(""))
                        INeedData.getInstance().setProfessionals(mId, mRestResponse.results_get_professionals.professionals, mLocation);

                    return mRestResponse.results_get_professionals.error;
                } catch (NullPointerException ex) {
                    Log.e(TAG, ex.toString());
                    // A null response or a missing field becomes the non-empty code E00, which
                    // onPostExecute treats as a failure.
                    return "E00";
                }
            } else {
                Log.i(TAG, "CacheMap Hit for id: " + mId);
                return "";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            dismissProgressDialog();
            try {
                if (s.equals("")) {
                    // Distances are recomputed with the location read in onPreExecute, so a cache
                    // hit still reflects where the user is now.
                    mProfessionalsList = INeedData.getInstance().updateProfessionalsDistance(mId, mLocation);
                    internetFound();
                    setUpCluster(mId);
                } else {
                    // Any non-empty code, a server error or E00, leads to the retry snackbar.
                    internetNotFound();
                }
            } catch (NullPointerException ex){
                // A null pointer while showing results is only logged; the lock is still released
                // below.
                Log.e(TAG, ex.toString());
            }
            // Released after the try block so that a failure does not leave the spinner blocked.
            lock =false;
            super.onPostExecute(s);
        }
    }

    @Override
    public void internetNotFound() {
        mInternet=false;
        Snackbar snackbar = INeedSnackbar.make(mSpinner, R.string.no_connection, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.repeat, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with mCategoryId, the last category passed to a fetch.
                showProgressDialog();
                new GetProfessionals(mCategoryId).execute();
            }
        });
        snackbar.show();
    }

    @Override
    public void internetFound() {
        mInternet= true;
    }

    /** Shows the loaded professionals within {@link #MAX_DISTANCE} as clustered markers
     * and moves the camera to the user's location when known.
     */
    public void setUpCluster(String category_id) {
        Location currentLocation = FusedLocationAccess.getInstance(this).getLocation();

        if (mClusterManager!=null)
            mClusterManager.clearItems();

        // The camera jumps to the default view before the final animation below.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(37.9908995, 23.7032342), 5));

        Category categoryObject = INeedData.getInstance().getCategory(category_id);

        // GetProfessionals set mProfessionalsList just before this call; each entry within range
        // becomes a marker styled with the category object.
        for (Professional professional : mProfessionalsList) {

            if (professional.user_distance <= MAX_DISTANCE) {
                mClusterManager.addItem(Utilities.extractMarkerItem(professional, categoryObject));
            }
        }

        // With a known location the camera zooms in to level 10 on the user; without one it shows
        // the default position at zoom 6.
        if (currentLocation!=null)
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 10));
        else
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(37.9908995, 23.7032342), 6));
    }
}
