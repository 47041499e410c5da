/*
 * Shows one professional's profile. onCreate first finds the Professional in one of two ways: from
 * a one-shot MapData handoff when launched from search, or otherwise from the INeedData cache by
 * id or by list position. It then fills the header, ratings, info list and contact bar from that
 * object. Contact buttons launch email, SMS, phone, Facebook, website or map actions and log an
 * analytics event. The email, SMS and phone buttons also record the professional's id in shared
 * preferences through storeProfessionalId. The options menu opens a search filtered to the current
 * category's type, and any other item acts as back.
 */
package com.quavebex.ineed;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavebex.ineed.adapters.InfoAdapter;
import com.quavebex.ineed.library.AdvertisingId;
import com.quavebex.ineed.library.FusedLocationAccess;
import com.quavebex.ineed.library.Log;
import com.quavebex.ineed.library.MapData;
import com.quavebex.ineed.library.SharedPreferencesStorage;
import com.quavebex.ineed.rest.objects.Professional;
import com.quavebex.ineed.support.GlideApp;
import com.quavebex.ineed.support.INeedActivity;
import com.quavebex.ineed.support.INeedData;
import com.quavebex.ineed.support.Utilities;
import com.quavebex.ineed.support.objects.InfoItem;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProfileActivity extends INeedActivity {

    private static final String TAG = "ProfileActivity";

    /**
     * Index into the cached professionals list for categoryId; -1 means the professional is looked
     * up by id instead.
     */
    private int position;
    private String categoryId, professionalId, mUniqueId;
    private boolean fromSearch;
    /**
     * Set once in onCreate; every click listener reads it later, so it must stay non-null after
     * onCreate returns.
     */
    private Professional professional;
    private RecyclerView mRecyclerViewProfileInfo;
    private InfoAdapter mInfoAdapter;
    private TextView mProfessionalCategory, mProfessionalName, mProfessionalArea, mProfessionalDistance;
    private ImageView mAddressButton, mImageViewEmail, mImageViewSms, mImageViewPhone, mImageViewFb, mImageViewSite, mRatingQuality, mRatingPrice, mRatingBearing;
    private ImageView mProfileImage;
    private LinearLayout mBottomProfileBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setTitle("");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_action_icon_back);

        Intent i = getIntent();
        categoryId = i.getStringExtra("category_id");
        Log.i(TAG, "Category Id: " + categoryId);
        professionalId = i.getStringExtra("professional_id");
        Log.i(TAG, "Professional Id: " + professionalId);
        // The default -1 selects the id-based lookup further down.
        position = i.getIntExtra("position", -1);
        Log.i(TAG, "Position Id: " + position);
        fromSearch = i.getBooleanExtra("fromSearch", false);
        Log.i(TAG, "From Search Id: " + fromSearch);

        if(fromSearch) {
            long objectId = i.getLongExtra("objectId", -1);
            // The search screen hands the object over through MapData under objectId rather than
            // through the intent; a missing id arrives as -1.
            professional = MapData.getInstance().getAndDelete(objectId, Professional.class);

            // A null result means nothing was found under objectId. The activity finishes, and the
            // explicit return is needed because finish() does not stop onCreate, so the view code
            // below would otherwise dereference professional.
            if(professional == null) {
                finish();
                return;
            }
        } else {
            if (position == -1) {
                professional = INeedData.getInstance().getProfessional(professionalId, categoryId);
            } else {
                // The position is an index into the cached list for this category, so it only
                // picks the right person while that list is still in the order the launching
                // screen showed.
                professional = INeedData.getInstance().getProfessionals(categoryId).get(position);
            }
        }
        Utilities.sendToGoogleAnalytics("view_profile_action", "button_professional_press", professionalId, this);

        /* View Declaration */
        /* ---------------- */

        mProfileImage = findViewById(R.id.imageViewItemPicture);

        GlideApp
                .with(this)
                .load(professional.avatar)
                .dontTransform()
                .into(mProfileImage);

        // Tapping the avatar shows it enlarged in a title-less dialog with a transparent
        // background. It reuses the drawable Glide already put into mProfileImage instead of
        // loading the image again.
        mProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Dialog builder = new Dialog(ProfileActivity.this);
                builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
                builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                ImageView im = new ImageView(ProfileActivity.this);
                im.setImageDrawable(mProfileImage.getDrawable());
                builder.addContentView(im, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                builder.show();
            }
        });

        mAddressButton = findViewById(R.id.imageViewAddess);

        mAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds a maps URL that uses the professional's coordinates as the destination
                // (daddr). NEW_TASK starts the handling app in its own task.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + professional.address.latitude + "," + professional.address.longitude));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Utilities.sendToGoogleAnalytics("show_on_map_action", "button_map_press", professionalId, ProfileActivity.this);

                startActivity(intent);
            }
        });

        mProfessionalName = findViewById(R.id.professionalName);

        // R.string.space is a format string taking two arguments, here name then surname.
        mProfessionalName.setText(String.format(getResources().getString(R.string.space), professional.name, professional.surname));

        mProfessionalCategory = findViewById(R.id.professionalCategory);

        mProfessionalCategory.setText(INeedData.getInstance().getCategory(categoryId).title);

        mProfessionalArea = findViewById(R.id.professionalArea);

        // R.string.space2 takes three arguments: street, number and area, in that order.
        mProfessionalArea.setText(String.format(getResources().getString(R.string.space2), professional.address.street, professional.address.number, professional.address.area));

        // Two fixed decimals with at least one integer digit, e.g. 0.5 becomes "0.50" and 3.14159
        // becomes "3.14".
        DecimalFormat df = new DecimalFormat("#0.00");

        mProfessionalDistance = findViewById(R.id.professionalDistance);

        // A user_distance of -1 means no distance was stored with the professional, so it is
        // computed here from the current fused location.
        if (professional.user_distance == -1) {

            Location location = FusedLocationAccess.getInstance(this).getLocation();

            if (location != null) {
                Log.i(TAG, location.toString());

                Double distance = Utilities.distanceInKm(location.getLatitude(), location.getLongitude(), professional.address.latitude, professional.address.longitude);

                mProfessionalDistance.setText(String.format(getResources().getString(R.string.distance_item), df.format(distance)));

            } else {
                Log.i(TAG, "No location");

                // INVISIBLE rather than GONE keeps the view's space in the layout when no location
                // is available.
                mProfessionalDistance.setVisibility(View.INVISIBLE);
            }
        } else {

            mProfessionalDistance.setText(String.format(getResources().getString(R.string.distance_item), df.format(professional.user_distance)));
        }

        mRatingQuality = findViewById(R.id.rating_quality);

        // Each rating value is mapped by Utilities.getRatingDrawableId to a drawable resource
        // shown as an image.
        mRatingQuality.setImageResource(Utilities.getRatingDrawableId(professional.ratings.quality));

        mRatingPrice = findViewById(R.id.rating_price);

        mRatingPrice.setImageResource(Utilities.getRatingDrawableId(professional.ratings.price));

        mRatingBearing = findViewById(R.id.rating_bearing);

        mRatingBearing.setImageResource(Utilities.getRatingDrawableId(professional.ratings.bearing));

        List<InfoItem> infoItems = Utilities.extractInfoItems(this, professional);

        mRecyclerViewProfileInfo = findViewById(R.id.profileInfo);
        // Declares that the RecyclerView's own size does not change with adapter contents, so item
        // changes do not trigger a full relayout.
        mRecyclerViewProfileInfo.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        mRecyclerViewProfileInfo.setLayoutManager(llm);

        mInfoAdapter = new InfoAdapter(infoItems, this, professionalId);

        // The add-comment row opens CommentsActivity with both the professional id and the
        // category id it needs.
        mInfoAdapter.setOnAddCommentClickListener(new InfoAdapter.OnAddCommentClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ProfileActivity.this, CommentsActivity.class);

                intent.putExtra("professional_id", professionalId);
                intent.putExtra("category_id", categoryId);

                startActivity(intent);
            }
        });

        mRecyclerViewProfileInfo.setAdapter(mInfoAdapter);

        // Number of visible contact buttons, used as the bottom bar weight sum
        int size = 5;

        Log.i(TAG, "Email: " + professional.email);

        mImageViewEmail = findViewById(R.id.imageViewEmail);

        // Only an empty string hides the button. GONE removes it from the layout so it takes no
        // weight, and its listener below is still attached but cannot be reached.
        if (professional.email.equals("")) {
            mImageViewEmail.setVisibility(View.GONE);
            size--;
        }

        mImageViewEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The subject and body come from string resources. After the send request, the id
                // is recorded and the analytics event is sent.
                Utilities.sendEmail(professional.email, getResources().getString(R.string.email_subject_customer), getResources().getString(R.string.email_text), ProfileActivity.this);

                storeProfessionalId();

                Utilities.sendToGoogleAnalytics("email_action", "button_email_press", professionalId, ProfileActivity.this);
            }
        });

        Log.i(TAG, "SMS: " + professional.mobile);

        mImageViewSms = findViewById(R.id.imageViewSms);

        if (professional.mobile.equals("")) {
            mImageViewSms.setVisibility(View.GONE);
            size--;
        }

        mImageViewSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A smsto: URI with ACTION_SENDTO targets messaging apps. The sms_body extra
                // pre-fills the same text used as the email body.
                Uri uri = Uri.parse("smsto:" + professional.mobile);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body", getResources().getString(R.string.email_text));

                storeProfessionalId();

                Utilities.sendToGoogleAnalytics("sms_action", "button_sms_press", professionalId, ProfileActivity.this);

                startActivity(intent);
            }
        });

        Log.i(TAG, "Phone: " + professional.telephone);

        mImageViewPhone = findViewById(R.id.imageViewPhone);

        if (professional.telephone.equals("")) {
            mImageViewPhone.setVisibility(View.GONE);
            size--;
        }

        mImageViewPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                storeProfessionalId();

                Utilities.sendToGoogleAnalytics("call_action", "button_phone_press", professionalId, ProfileActivity.this);

                // The actual call is delegated to Utilities.professionalCall, which also receives
                // categoryId.
                Utilities.professionalCall(ProfileActivity.this, professional, categoryId);
            }
        });

        Log.i(TAG, "Facebook: " + professional.facebook);

        mImageViewFb = findViewById(R.id.imageViewFb);

        if (professional.facebook.equals("")) {
            mImageViewFb.setVisibility(View.GONE);
            size--;
        }

        mImageViewFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + professional.facebook));

                Utilities.sendToGoogleAnalytics("facebook_action", "button_facebook_press", professionalId, ProfileActivity.this);

                startActivity(intent);
            }
        });

        Log.i(TAG, "Site: " + professional.site);

        mImageViewSite = findViewById(R.id.imageViewSite);

        if (professional.site.equals("")) {
            mImageViewSite.setVisibility(View.GONE);
            size--;
        }

        mImageViewSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + professional.site));

                Utilities.sendToGoogleAnalytics("site_action", "button_site_press", professionalId, ProfileActivity.this);

                startActivity(intent);
            }
        });

        mBottomProfileBar = findViewById(R.id.bottomProfileBar);

        // Sets the bar's weight sum to the number of visible contact buttons; if every field is
        // empty this is 0.
        mBottomProfileBar.setWeightSum(size);

        mUniqueId = AdvertisingId.getInstance(this).getAdId();
    }

    private void storeProfessionalId() {

        // Reads the set stored under "professionals", with an empty HashSet as the default. It
        // adds this id and writes the set back, so repeated contacts with the same professional
        // leave a single entry.
        Set<String> ids = SharedPreferencesStorage.getInstance(this).get("professionals", new HashSet<String>());

        ids.add(professionalId);

        SharedPreferencesStorage.getInstance(this).set("professionals", ids);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_results, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item opens SearchActivity filtered by this category's type. Any other item,
        // including the home-as-up arrow, goes back and then also reaches super.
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

    /**
     * Connectivity callbacks from INeedActivity are left empty because the profile is built
     * entirely from data already in memory.
     */
    @Override
    public void internetNotFound() {

    }

    @Override
    public void internetFound() {

    }
}
