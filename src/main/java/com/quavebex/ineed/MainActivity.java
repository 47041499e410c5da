/*
 * Hosts the start screen: a two-page ViewPager of CategoryFragment pages, a ViewFlipper whose
 * shown child follows page changes, language flag buttons, and a menu that opens the map and
 * search screens. onCreate wires the views, starts the location permission check and runs
 * GetCategories. That task fetches the categories for the current language and stores them in
 * INeedData, and only then does setupFragments attach the pager adapter. A failed fetch calls
 * internetNotFound, which hides the flipper and offers a retry. mInternet, set by internetFound
 * and internetNotFound, decides whether the map screen may open.
 */
package com.quavebex.ineed;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.quavebex.ineed.library.FusedLocationAccess;
import com.quavebex.ineed.library.LocaleHelper;
import com.quavebex.ineed.library.Log;
import com.quavebex.ineed.library.SharedPreferencesStorage;
import com.quavebex.ineed.rest.RestResponse;
import com.quavebex.ineed.rest.RestServices;
import com.quavebex.ineed.support.INeedActivity;
import com.quavebex.ineed.support.INeedData;
import com.quavebex.ineed.support.INeedSnackbar;
import com.quavebex.ineed.support.Utilities;

import java.util.ArrayList;

public class MainActivity extends INeedActivity {

    private static final String TAG = "MainActivity";

    /**
     * Page count and the modulus for the ViewFlipper index in nextElementInViewFlipper, so it has
     * to match the two fragments added in onCreate.
     */
    private static final int NUM_PAGES = 2;
    public ViewPager mPager;
    private ScreenSlidePagerAdapter mPagerAdapter;
    private ViewFlipper mViewFlipper;
    /**
     * Tracked apart from the pager position; nextElementInViewFlipper toggles it on every page
     * selection.
     */
    private int mViewFlipperPosition = 0;

    private ImageView mImageViewHome;
    private ImageView mImageViewCar;

    /** Whether the categories were loaded from the network. */
    private boolean mInternet=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        this.setTitle("");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_action_icon_menu);

        mImageViewHome = findViewById(R.id.imageViewHome);
        mImageViewHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the page fires PageChangeListener, which also flips the ViewFlipper.
                mPager.setCurrentItem(0);
            }
        });

        mImageViewCar = findViewById(R.id.imageViewCar);
        mImageViewCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPager.setCurrentItem(1);
            }
        });

        mPager = findViewById(R.id.pagerCategories);
        mPager.addOnPageChangeListener(new PageChangeListener());
        // The adapter is filled here but is not attached to the pager until setupFragments runs
        // after the categories load.
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());

        // Indices 0 and 1 match the pages chosen by the home and car buttons and the
        // category_filter passed to other screens.
        mPagerAdapter.addFragment(CategoryFragment.newInstance(0, "fragmentA"));
        mPagerAdapter.addFragment(CategoryFragment.newInstance(1, "fragmentB"));

        mPager.setOffscreenPageLimit(0);

        mViewFlipper = findViewById(R.id.viewFlipper);

        super.setupNavigation(toolbar, this);

        final ImageView greekFlag = findViewById(R.id.greekFlagImageButton);
        final ImageView englishFlag = findViewById(R.id.englishFlagImageButton);

        // Only "el" selects the Greek flag; any other language code shows English as selected.
        if (LocaleHelper.getLanguage(this).equals("el")) {
            greekFlag.setImageResource(R.drawable.gr_selected);
        }
        else {
            englishFlag.setImageResource(R.drawable.eng_selected);
        }

        greekFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "Greek Flag Click");
                greekFlag.setImageResource(R.drawable.gr_selected);
                englishFlag.setImageResource(R.drawable.english_flag_button);
                // The flag images change first so the choice shows at once, then the language code
                // and this activity class go to the inherited flagClick.
                flagClick("el", MainActivity.class);
            }
        });

        englishFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "English Flag Click");
                greekFlag.setImageResource(R.drawable.greek_flag_button);
                englishFlag.setImageResource(R.drawable.eng_selected);
                flagClick("en", MainActivity.class);
            }
        });

        // The result of this permission request comes back through onRequestPermissionsResult
        // below.
        FusedLocationAccess.getInstance(this).checkPermission();

        // Categories are fetched each time the activity is created, and the task shows a progress
        // dialog while it runs.
        new GetCategories().execute();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Paired with disableLocationListener in onDestroy, not in onStop, so the listener stays
        // on while the activity is stopped but still alive.
        FusedLocationAccess.getInstance(this).enableLocationListener();

        // Either the stored flag or the intent extra shows the popup. Both are reset here.
        if (SharedPreferencesStorage.getInstance(this).get("notification", false) || getIntent().getBooleanExtra("notification", false)) {
            // Both sources are cleared before the popup, so one notification shows it once and not
            // again on the next onStart.
            SharedPreferencesStorage.getInstance(this).set("notification", false);
            getIntent().removeExtra("notification");
            Utilities.showPopUpDialog(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        FusedLocationAccess.getInstance(this).disableLocationListener();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // FusedLocationAccess receives the result of the checkPermission request made in onCreate
        // before the default handling runs.
        FusedLocationAccess.getInstance(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

        @Override
        public void onPageSelected(int position) {
            // The position is ignored; every selection toggles the flipper, which stays in step
            // because with two pages each selection moves to the other page.
            nextElementInViewFlipper();
        }

        @Override
        public void onPageScrollStateChanged(int state) { }
    }

    /** Swap home with car. */
    public void nextElementInViewFlipper() {
        // Example: at 0 the incoming child slides in from the right, the index becomes (0+1)%2 = 1
        // and child 1 shows; the next call slides in from the left and returns to 0.
        if (mViewFlipperPosition == 0) {
            mViewFlipper.setInAnimation(this, R.anim.in_from_right);
            mViewFlipper.setOutAnimation(this, R.anim.fade_out);
        } else if (mViewFlipperPosition == 1) {
            mViewFlipper.setInAnimation(this, R.anim.in_from_left);
            mViewFlipper.setOutAnimation(this, R.anim.fade_out);
        }
        mViewFlipperPosition = (mViewFlipperPosition + 1) % NUM_PAGES;
        mViewFlipper.setDisplayedChild(mViewFlipperPosition);
    }

    /** Goes back one page of the {@link ViewPager} before leaving the activity. */
    @Override
    public void onBackPressed() {
        // On page 1 back steps to page 0, which also flips the ViewFlipper through the page
        // listener; only on page 0 does back leave the activity.
        if (mPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            mPager.setCurrentItem(mPager.getCurrentItem() - 1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_map) {

            // The map screen opens only after a successful category fetch; otherwise the retry
            // snackbar is shown again and the call falls through to super.
            if (mInternet) {
                Intent intent = new Intent(this, NearMeActivity.class);
                // The current page index, 0 or 1, becomes the category filter of the next screen.
                intent.putExtra("category_filter", mPager.getCurrentItem());
                startActivity(intent);
                return true;
            } else {
                internetNotFound();
            }

        } else if (id == R.id.action_search) {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("category_filter", mPager.getCurrentItem());
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /** Sets the adapter of the {@link ViewPager} and re-attaches the
     * {@link CategoryFragment}s so they are redrawn.
     */
    public void setupFragments() {
        // Setting the adapter makes the pager build its pages; getItemPosition returning
        // POSITION_NONE makes it treat old pages as gone.
        mPager.setAdapter(mPagerAdapter);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Fragments the manager already holds, for example after a retry, keep their old views;
        // detaching and attaching each CategoryFragment in one transaction rebuilds its view.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof CategoryFragment) {
                fragmentManager.beginTransaction().detach(fragment).attach(fragment).commit();
            }
        }
    }

    @Override
    public void internetNotFound() {
        mInternet=false;
        // The flipper stays hidden while offline, and internetFound makes it visible again.
        mViewFlipper.setVisibility(View.INVISIBLE);
        // LENGTH_INDEFINITE keeps the message up until the repeat action is used. That action
        // starts a new GetCategories, because an AsyncTask instance runs only once.
        Snackbar snackbar =  INeedSnackbar.make(mViewFlipper, R.string.no_connection, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.repeat, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GetCategories().execute();
            }
        });
        snackbar.show();
    }

    @Override
    public void internetFound() {
        mInternet=true;
        mViewFlipper.setVisibility(View.VISIBLE);

    }

    private class GetCategories extends AsyncTask<Void,Void,String> {

        /**
         * Written in doInBackground and read in onPostExecute on the main thread; null until the
         * request returns.
         */
        private RestResponse restResponse=null;

        @Override
        protected void onPreExecute() {
            showProgressDialog();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            Log.i(TAG, "Do in background");
            // The path is the categories endpoint plus the current language code. The result goes
            // through the field, not the return value.
            restResponse = RestServices.getInstance().get(RestServices.CATEGORIES + "/" + LocaleHelper.getLanguage(MainActivity.this), RestResponse.class);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            dismissProgressDialog();
            // The catch sends a null response or missing nested fields down the same offline path
            // as a reported error.
            try {
                // An empty error string means success. A non-empty one offers a retry.
                if (restResponse.results_get_categories.error.equals("")) {
                    // Categories are stored before setupFragments so that the pages built there
                    // find them.
                    INeedData.getInstance().setCategories(restResponse.results_get_categories.categories);
                    internetFound();
                    setupFragments();
                } else {
                    internetNotFound();
                }
            } catch (NullPointerException ex) {
                internetNotFound();
                Log.e(TAG, ex.toString());
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Hands out the fragments added in onCreate by position; getCount is the list size, so the
     * pager has no pages until fragments are added.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<Fragment> mFragmentList;

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);

            mFragmentList = new ArrayList<>();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        private void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that every page is gone whenever the data set changes,
            // so pages are rebuilt instead of reused.
            return POSITION_NONE;
        }
    }
}
