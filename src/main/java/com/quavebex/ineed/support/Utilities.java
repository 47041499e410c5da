/*
 * Helpers that back the app's screens: they map ratings, error codes, category ids and menu
 * positions to resource ids, compute distances, build list and marker items from professionals,
 * report to Google Analytics, and open external apps or web pages through intents. The calling
 * flow begins at professionalCall, which stores the professional and category ids and then dials
 * or shows the numbers. Each dial path schedules a rating reminder one day later through
 * AlarmManager. showPopUpDialog reads the same stored ids back and loads that category's
 * professionals if they are not cached, then opens the profile.
 */
package com.quavebex.ineed.support;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quavebex.ineed.ProfileActivity;
import com.quavebex.ineed.R;
import com.quavebex.ineed.library.AnalyticsApplication;
import com.quavebex.ineed.library.FusedLocationAccess;
import com.quavebex.ineed.library.Log;
import com.quavebex.ineed.library.SharedPreferencesStorage;
import com.quavebex.ineed.maps.MarkerItem;
import com.quavebex.ineed.notification.LocalService;
import com.quavebex.ineed.rest.RestResponse;
import com.quavebex.ineed.rest.RestServices;
import com.quavebex.ineed.rest.objects.Category;
import com.quavebex.ineed.rest.objects.Professional;
import com.quavebex.ineed.rest.objects.Rating;
import com.quavebex.ineed.support.objects.InfoItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Utilities {

    private static final String TAG = "Utilities";

    /**
     * Math.round picks the nearest whole step, so 4.5 gives rating_5 and 4.49 gives rating_4. Any
     * rounded value outside 0 to 10, negative ones included, falls through to rating_0.
     */
    public static int getRatingDrawableId(double value) {
        switch ((int) Math.round(value)) {
            case 0:
                return R.drawable.rating_0;
            case 1:
                return R.drawable.rating_1;
            case 2:
                return R.drawable.rating_2;
            case 3:
                return R.drawable.rating_3;
            case 4:
                return R.drawable.rating_4;
            case 5:
                return R.drawable.rating_5;
            case 6:
                return R.drawable.rating_6;
            case 7:
                return R.drawable.rating_7;
            case 8:
                return R.drawable.rating_8;
            case 9:
                return R.drawable.rating_9;
            case 10:
                return R.drawable.rating_10;
        }
        return R.drawable.rating_0;
    }

    public static int parseErrorCode(Context context, String error) {
        try {
            // The error code is looked up as a string resource of the same name. An unknown name
            // makes getIdentifier return 0, which falls through to E99.
            int id = context.getResources().getIdentifier(error, "string", "com.quavebex.ineed");
            if (id != 0) return id;
        } catch (Exception ignored) {

        }
        return R.string.E99;
    }

    /**
     * The id must not be null, because a switch on a null String throws NullPointerException. An
     * id with no case returns Integer.MIN_VALUE, which is never a valid resource id, so callers
     * can test for it.
     */
    public static int getDrawableId(String id) {
        switch (id) {
            case "19":
                return R.drawable.icon_ydravlikoi;
            case "38":
                return R.drawable.icon_rolla_gkarazoportes;
            case "20":
                return R.drawable.icon_psiktikoi;
            case "21":
                return R.drawable.icon_ilektrologoi;
            case "22":
                return R.drawable.icon_texnikoi_kafstirwn;
            case "23":
                return R.drawable.icon_texnikoi_oikiakwn_siskevwn;
            case "24":
                return R.drawable.icon_texnikoi_ansanser;
            case "25":
                return R.drawable.icon_texnites_alouminiou_sidirou;
            case "26":
                return R.drawable.icon_texnites_ksilou;
            case "27":
                return R.drawable.icon_gipsosanides;
            case "28":
                return R.drawable.icon_apofrakseis;
            case "29":
                return R.drawable.icon_apolimanseis;
            case "30":
                return R.drawable.icon_monoseis;
            case "31":
                return R.drawable.icon_tentes_sistimata_skiasis;
            case "32":
                return R.drawable.icon_tzamades;
            case "33":
                return R.drawable.icon_kleidarades;
            case "35":
                return R.drawable.icon_ilektronikoi;
            case "36":
                return R.drawable.icon_dapeda;
            case "37":
                return R.drawable.icon_anakainiseis_oikodomikes_ergasies;
            case "51":
                return R.drawable.icon_metafores;
            case "41":
                return R.drawable.icon_odiki_voitheia;
            case "45":
                return R.drawable.icon_fanopoieia;
            case "52":
                return R.drawable.icon_diaxeirisi;
            case "39":
                return R.drawable.icon_synergeia_aftokinitou;
            case "49":
                return R.drawable.icon_kteo;
            case "47":
                return R.drawable.icon_venzinadika;
            case "43":
                return R.drawable.icon_ilektrologeia;
            case "44":
                return R.drawable.icon_lpg;
            case "40":
                return R.drawable.icon_synergeia_motosykletas;
            case "42":
                return R.drawable.icon_voulkanizater;
            case "34":
                return R.drawable.icon_texnikoi_hy;
            case "46":
                return R.drawable.icon_plintirio_aftokinitou;
            case "48":
                return R.drawable.icon_parking;
            case "50":
                return R.drawable.icon_tzakia_kafsoksila;
            default:
                return Integer.MIN_VALUE;
        }
    }

    /**
     * Haversine distance between two latitude/longitude points given in degrees. The formula's 2·R
     * is folded into one constant, so the result is that constant times the central angle in
     * radians. For two equator points 1° apart: a = sin²(0.5°) ≈ 7.615e-5, atan2(√a, √(1−a)) ≈
     * 0.0087266, and 12742 × 0.0087266 ≈ 111.2 km.
     */
    public static double distanceInKm(double lat1, double lon1, double lat2, double lon2) {

        // The value is an int, so the formula's 2·R is a whole number of kilometres.
        int earth_diameter = 12742;

        // This is the haversine term a: the squared sine of half the latitude gap, plus the
        // cosine-weighted squared sine of half the longitude gap. Each degree difference is scaled
        // by PI180 before the trigonometry.
        double a = Math.sin((lat2 - lat1) * PI180 / 2) * Math.sin((lat2 - lat1) * PI180 / 2)
                + Math.cos(lat1 * PI180) * Math.cos(lat2 * PI180) *
                Math.sin((lon2 - lon1) * PI180 / 2) * Math.sin((lon2 - lon1) * PI180 / 2);

        // atan2(√a, √(1−a)) gives half the central angle. For identical points a is 0, so the
        // result is 0 km.
        return earth_diameter * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

    }

    /**
     * Extract the info items of a professional.
     *
     * @param context      Context of the App
     * @param professional Professional
     * @return InfoItems List for the Activity results
     */
    public static List<InfoItem> extractInfoItems(Context context, Professional professional) {

        // The result always holds exactly two items, in this order: the description section first,
        // then the customer comments.
        List<InfoItem> infoList = new ArrayList<>();

        InfoItem infoItem = new InfoItem();
        infoItem.title = context.getResources().getString(R.string.work_description);
        infoItem.ratings = new ArrayList<>();

        // The description goes in as a Rating so both sections can share one item type. showRating
        // is false and each score is -1.0, which marks this entry as having no scores.
        Rating rating = new Rating();
        rating.showRating = false;
        rating.comment = professional.description;
        rating.quality = -1.0;
        rating.bearing = -1.0;
        rating.price = -1.0;

        infoItem.ratings.add(rating);

        infoList.add(infoItem);

        infoItem = new InfoItem();
        infoItem.title = context.getResources().getString(R.string.customer_comments);
        // The professional's own ratings list is assigned by reference, not copied. Any change
        // made to it through this item also changes the professional's list.
        infoItem.ratings = professional.ratings.ratings_list;

        infoList.add(infoItem);

        return infoList;
    }

    public static MarkerItem extractMarkerItem(Professional professional, Category category) {
        return new MarkerItem(professional, category);
    }

    /**
     * The test is strictly less-than, so a professional exactly at the given distance is left out.
     * An empty input list returns an empty list, and input order is kept.
     */
    public static List<MarkerItem> extractMarkerItems(List<Professional> professionals, Category category, double distance) {
        List<MarkerItem> items = new ArrayList<>();
        for (Professional professional : professionals) {
            if (professional.user_distance < distance)
                items.add(new MarkerItem(professional, category));
        }
        return items;
    }

    public static void initializeGoogleAnalytics(Context context) {
        // Obtain the shared Tracker instance.
        Log.i("Google Analytics", " Initialize");
        // The context must be an Activity whose application is an AnalyticsApplication. Otherwise
        // the cast throws ClassCastException, which this method does not catch.
        AnalyticsApplication application = (AnalyticsApplication) ((Activity) context).getApplication();
        // The returned tracker is discarded. The call is made only so that the shared tracker gets
        // created.
        application.getDefaultTracker();
        Log.i("Google Analytics", " Initialize done");
    }

    /**
     * Send an Event to the Google Analytics Service
     *
     * @param category Category of the Event (String)
     * @param action   Action of the Event (String)
     * @param label    Label of the Event (String)
     * @param context  Application Context
     */
    public static void sendToGoogleAnalytics(String category, String action, String label, Context context) {
        Log.i("Google Analytics", category + ", " + action + ", " + label);
        // The casts, the tracker lookup and the send all sit inside the try. A wrong context type
        // or any analytics failure is therefore only logged, and the caller carries on.
        try {
            Tracker googleAnalyticsTracker = ((AnalyticsApplication) ((Activity) context).getApplication()).getDefaultTracker();
            googleAnalyticsTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build());
        } catch (Exception e) {
            Log.e(TAG, e);
        }
        Log.i("Google Analytics", "Action Send");
    }

    public static void sendToGoogleAnalytics(String screenName, Context context) {
        Log.i("Google Analytics", screenName);
        try {
            Tracker googleAnalyticsTracker = ((AnalyticsApplication) ((Activity) context).getApplication()).getDefaultTracker();
            // A screen view carries no name of its own. The tracker's screen name must be set
            // first so that the hit, and any later ones, are attributed to this screen.
            googleAnalyticsTracker.setScreenName(screenName);
            googleAnalyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            Log.e(TAG, e);
        }
        Log.i("Google Analytics", "Screen Send");
    }

    public static void sendEmail(String address, String subject, String body, Context context) {
        // Subject and body are percent-encoded so that spaces, '&' or '?' in them cannot break the
        // mailto query. The address is inserted as given.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" +
                address + "?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(body)));
        // The chooser lets the user pick any app that handles mailto, rather than a remembered
        // default.
        context.startActivity(Intent.createChooser(emailIntent, context.getResources().getString(R.string.send_email)));
    }

    public static void openFacebookPage(Context context, String url) {
        PackageManager packageManager = context.getPackageManager();
        Uri facebookUri;
        try {
            // getPackageInfo is used only as a presence test: it throws NameNotFoundException when
            // the app is not installed. When the app is present, the page URL is passed through
            // its web-view deep link.
            packageManager.getPackageInfo("com.facebook.katana", 0);
            facebookUri = Uri.parse("fb://facewebmodal/f?href=" + url);
        } catch (PackageManager.NameNotFoundException e) {
            facebookUri = Uri.parse(url); // normal web url
        }
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW, facebookUri);
        context.startActivity(facebookIntent);
    }

    public static void openInstagramPage(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Restricting the intent to the app's package makes startActivity throw
        // ActivityNotFoundException when the app is absent. That exception triggers the browser
        // fallback below.
        intent.setPackage("com.instagram.android");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/" + uri)));
        }
    }

    public static void openYoutubeUserPage(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    public static void openTwitterPage(Context context, String path) {
        String twitterUrl;
        PackageManager packageManager = context.getPackageManager();
        boolean package_exists = false;

        try {
            // A successful lookup means the app is installed. In that case the user deep link is
            // used, and the new-task flag is added further down. Otherwise the path is appended to
            // the public web address.
            packageManager.getPackageInfo("com.twitter.android", 0);
            package_exists = true;
            twitterUrl = "twitter://user?screen_name=" + path;
        } catch (PackageManager.NameNotFoundException e) {
            twitterUrl = "https://twitter.com/" + path;
        }

        Intent twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterUrl));
        if (package_exists) {
            twitterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(twitterIntent);
    }

    public static void openGPlus(Context context, String user) {
        // This method opens the website in case a person does not have the gplus app installed.We can do this by catching the ActivityNotFoundException.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName("com.google.android.apps.plus",
                    "com.google.android.apps.plus.phone.UrlGatewayActivity");
            intent.putExtra("customAppUri", user);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://plus.google.com/" + user + "/posts")));
        }
    }

    public static void showRatingNotification(Context context) {
        // Schedule next Notification
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, new Intent(context, LocalService.class), 0);
         /* Setting the alarm */
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Adding one DAY_OF_MONTH to the current time gives the same clock time tomorrow.
        // RTC_WAKEUP wakes the device to start LocalService then.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        // Start in 1 days
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

    }

    public static void showPopUpDialog(final Context context) {

        // The dialog offers three actions. The negative button rates the app in the store, the
        // positive button opens the last called professional, and the neutral button has a null
        // listener, so it only dismisses. setCancelable(false) forces the user to pick one of
        // them.
        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.CustomAlertDialog)
                .setTitle(R.string.app_name)
                .setMessage(R.string.local_notification_action_message)
                .setNegativeButton(R.string.rate_on_google_play, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openGooglePlay(context);
                    }
                })
                .setPositiveButton(R.string.rate_professional, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // These keys are the ones professionalCall writes. When nothing has been
                        // stored, both ids fall back to "-1".
                        final String categoryId = SharedPreferencesStorage.getInstance(context).get("professional_cat_id", "-1");
                        final String professionalId = SharedPreferencesStorage.getInstance(context).get("professional_id", "-1");

                        // The cast runs only when the button is pressed. The dialog's context must
                        // therefore be an INeedActivity, or the click throws ClassCastException.
                        final INeedActivity iNeedActivity = (INeedActivity) context;

                        new AsyncTask<Void, Void, String>() {

                            private RestResponse mRestResponse = null;
                            private Location mLocation;

                            @Override
                            protected void onPreExecute() {
                                iNeedActivity.showProgressDialog();
                                super.onPreExecute();

                                // The location is read on the UI thread before the background work
                                // starts. doInBackground then only reads the field, and the
                                // location is passed along with the fetched list.
                                mLocation = FusedLocationAccess.getInstance(iNeedActivity).getLocation();

                            }

                            @Override
                            protected String doInBackground(Void... params) {
                                // An empty string means success. A cache hit skips the request and
                                // returns it unchanged, so the profile opens straight away.
                                String error = "";

                                if (!INeedData.getInstance().containsProfessionals(categoryId)) {
                                    Log.i(TAG, "Stated");
                                    mRestResponse = RestServices.getInstance().get(RestServices.PROFESSIONALS_BY_CAT_ID + categoryId, RestResponse.class);
                                    try {
                                        // The server's error field decides the outcome. A null
                                        // response, null results, or a null error (which fails on
                                        // equals) all raise NullPointerException and become E00.
                                        error = mRestResponse.results_get_professionals.error;

                                        if (error.equals("")) {
                                            // The list is stored only on success, so a failed
                                            // request leaves the cache without this category and a
                                            // later attempt fetches it again.
                                            INeedData.getInstance().setProfessionals(categoryId, mRestResponse.results_get_professionals.professionals, mLocation);
                                        }
                                        Log.i(TAG, "Finished");
                                    } catch (NullPointerException e) {
                                        Log.e(TAG, e.toString());
                                        error = "E00";
                                    }

                                } else {
                                    Log.i(TAG, "CacheMap Hit for id: " + categoryId);
                                }

                                return error;
                            }

                            @Override
                            protected void onPostExecute(String error) {
                                // The progress dialog is dismissed first, so it closes whether the
                                // profile opens or the offline state is shown.
                                iNeedActivity.dismissProgressDialog();
                                Log.i(TAG, "onPostExecute");

                                try {

                                    if (error.equals("")) {
                                        Intent intent = new Intent(iNeedActivity, ProfileActivity.class);

                                        intent.putExtra("professional_id", professionalId);
                                        // Position -1 is passed along with the ids, which appear
                                        // to be all the profile screen needs to find the
                                        // professional.
                                        intent.putExtra("position", -1);
                                        intent.putExtra("category_id", categoryId);

                                        iNeedActivity.startActivity(intent);
                                        iNeedActivity.internetFound();
                                    } else {
                                        iNeedActivity.internetNotFound();
                                    }
                                } catch (NullPointerException e) {
                                    Log.e(TAG, e.toString());
                                }
                                super.onPostExecute(error);
                            }
                        }.execute();
                    }
                })
                .setCancelable(false)
                .setNeutralButton(R.string.later, null)
                .create();

        alertDialog.show();
    }

    public static void professionalCall(final Context context, final Professional professional, String category) {

        // Store professional id and category for future user
        SharedPreferencesStorage.getInstance(context).set("professional_cat_id", category);
        // Both ids are saved before dialing, so the reminder dialog shown later can find this
        // professional and its category.
        SharedPreferencesStorage.getInstance(context).set("professional_id", professional.id);

        // Call Professional
        actionPhoneCall(context, professional);
    }

    public static void makePhoneCall(Context context, String number) {
        Uri uri = Uri.parse("tel:" + number);
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed. The reminder is scheduled as soon as the dialer is launched.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, uri);
        context.startActivity(dialIntent);
        Utilities.showRatingNotification(context);
    }

    public static boolean canMakePhoneCalls(Context context) {
        Intent i = new Intent(Intent.ACTION_DIAL);
        i.setData(Uri.parse("tel:"));
        PackageManager pm = context.getPackageManager();
        // Every matching handler is logged. The result is true when at least one activity can
        // handle a dial intent.
        List<ResolveInfo> resInfos = pm.queryIntentActivities(i, 0);
        for (ResolveInfo info : resInfos) {
            Log.i(TAG, info.toString());
        }

        return resInfos.size() != 0;
    }

    private static void actionPhoneCall(final Context context, final Professional professional) {
        try {
            // The number is chosen by cases. An empty or null telephone dials the mobile, and an
            // empty or null mobile dials the telephone. Equal numbers dial once. Two different
            // numbers ask the user which to use. For example, telephone "" with mobile "69" dials
            // "69".
            if (canMakePhoneCalls(context)) {
                if (professional.telephone == null || professional.telephone.equals("")) {
                    Utilities.makePhoneCall(context, professional.mobile);
                } else if (professional.mobile == null || professional.mobile.equals("")) {
                    Utilities.makePhoneCall(context, professional.telephone);
                } else if (professional.mobile.equals(professional.telephone)) {
                    Utilities.makePhoneCall(context, professional.telephone);
                } else {
                    new AlertDialog.Builder(context, R.style.CustomAlertDialog)
                            .setTitle(String.format(context.getResources().getString(R.string.space), professional.name, professional.surname))
                            .setMessage(R.string.call_message)
                            .setPositiveButton(R.string.telephone, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Log.i(TAG, "Telephone");
                                    Utilities.makePhoneCall(context, professional.telephone);
                                }
                            })
                            .setNegativeButton(R.string.mobile, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Log.i(TAG, "Mobile");
                                    Utilities.makePhoneCall(context, professional.mobile);
                                }
                            })
                            .setNeutralButton(R.string.cancel, null)
                            .show();
                }

            } else {
                // With no dialer, or after any exception in the branches above, the numbers are
                // shown as text instead.
                showDialogWithAvailablePhones(context, professional);
            }
        } catch (Exception e) {
            Log.e(TAG, e);
            showDialogWithAvailablePhones(context, professional);
        }
    }

    public static void showDialogWithAvailablePhones(Context context, Professional professional) {
        // The reminder is scheduled here, before the message is built, so it is set even when no
        // dialog ends up being shown.
        Utilities.showRatingNotification(context);
        String titleString = "";
        if (professional.telephone != null && !professional.telephone.equals("")) {
            // The telephone line ends with a newline so that a following mobile line appears under
            // it. When only a telephone exists, the message keeps that trailing newline.
            titleString = String.format(
                    context.getResources().getString(R.string.telephone_placeholder),
                    professional.telephone)+"\n";
        }

        if (professional.mobile != null && !professional.mobile.equals("")) {
            titleString += String.format(context.getResources().getString(R.string.mobile_placeholder),
                    professional.mobile);
        }

        if (professional.telephone != null && professional.mobile != null) {
            // When both numbers are present and equal, the two lines are replaced by a single line
            // built from the phone placeholder.
            if (professional.mobile.equals(professional.telephone)) {
                titleString = String.format(context.getResources().getString(R.string.phone_placeholder),
                        professional.telephone);
            }
        }

        // An empty message means neither number was available, so no dialog is shown.
        if (!titleString.equals("")) {
            new AlertDialog.Builder(context, R.style.CustomAlertDialog)
                    .setTitle(String.format(context.getResources().getString(R.string.space), professional.name, professional.surname))
                    .setMessage(titleString)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }

    public static List<Category> get24hCategories(List<Category> categories) {
        List<Category> hour24Categories = new ArrayList<>();

        for (Category category : categories) {
            // Input order is kept, and an empty input gives an empty list.
            if (category.getHour24()) hour24Categories.add(category);
        }

        return hour24Categories;
    }

    public static void openGooglePlay(Context context) {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("market://details?id=" + context.getPackageName()));
        boolean isMarketResolved = false;
        // Every activity that can open a market link is checked, and only the store's own package
        // is accepted. This way another app that also claims market links cannot take the request.
        List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(goToMarket, 0);
        for (ResolveInfo info : matches) {
            if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                ActivityInfo ai = info.activityInfo;
                ComponentName componentName = new ComponentName(ai.applicationInfo.packageName, ai.name);
                // The explicit component sends the link straight to the store. NEW_TASK with
                // RESET_TASK_IF_NEEDED and CLEAR_TOP opens the store in its own task and brings an
                // existing store task to the front, rather than stacking it onto this app.
                goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                goToMarket.setComponent(componentName);
                context.startActivity(goToMarket);
                isMarketResolved = true;
                break;
            }
        }

        // When the store app is missing, the same package id opens the store's web page in a
        // browser.
        if(!isMarketResolved) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * Menu positions 1 to 4 map to icons. Any other value returns Integer.MIN_VALUE as a sentinel,
     * matching menuItemTitle.
     */
    public static int menuItemIcon(int item) {
        int id;
        switch (item) {
            case 1:
                id = R.drawable.sidemenu_katigories;
                break;
            case 2:
                id = R.drawable.sidemenu_info;
                break;
            case 3:
                id = R.drawable.sidemenu_eggrafi;
                break;
            case 4:
                id = R.drawable.icon_efimeria;
                break;
            default:
                id = Integer.MIN_VALUE;
                break;
        }
        return id;
    }

    /**
     * The same positions 1 to 4 map to title strings, so each menu row gets a matching icon and
     * title from the same number.
     */
    public static int menuItemTitle(int item) {
        int id;
        switch (item) {
            case 1:
                id = R.string.menu_categories;
                break;
            case 2:
                id = R.string.menu_information;
                break;
            case 3:
                id = R.string.menu_register;
                break;
            case 4:
                id = R.string.menu_hour_24;
                break;
            default:
                id = Integer.MIN_VALUE;
                break;
        }
        return id;
    }

    /**
     * Multiplying by this value turns degrees into radians, since it equals π/180. For example,
     * 180 × PI180 ≈ 3.14159.
     */
    private static final double PI180 = 0.017453292519943295769236907684886127134428718885417;
}
