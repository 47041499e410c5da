/*
 * Tracks the user's location through the GPS and network providers once fine location is granted.
 * A screen calls getInstance, then checkPermission. It must pass its permission result to
 * onRequestPermissionsResult, which starts the updates, or call enableLocationListener when the
 * permission is already there. Updates overwrite mLocation, and getLocation falls back to a
 * provider's last known fix while none has arrived. disableLocationListener stops the updates.
 */
package com.quavebex.ineed.library;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;

/**
 * The user's location from the framework's location providers, once the location permission is
 * granted. One instance per application; it keeps the screen that asked last, to ask for the
 * permission.
 */
public class FusedLocationAccess implements LocationListener {

    private static final String TAG = "FusedLocationAccess";
    private static final int REQUEST_LOCATION = 1;
    /**
     * Minimum time between updates per provider, one minute in milliseconds; the minimum distance
     * passed with it is 0 metres.
     */
    private static final long INTERVAL = 60 * 1000;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private static FusedLocationAccess mLocationAccess;

    private Context mContext;
    private final LocationManager mLocationManager;
    private Location mLocation;

    private FusedLocationAccess(Context context) {
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized FusedLocationAccess getInstance(Context context) {
        // A new instance is made only when the application context has changed; otherwise the
        // existing one, with its location and listener, is kept.
        if (mLocationAccess == null || mLocationAccess.mContext.getApplicationContext() != context.getApplicationContext()) {
            mLocationAccess = new FusedLocationAccess(context);
        }
        // Replaced on every call, so permission requests go to the screen that called last; a
        // context that is not an Activity makes checkPermission do nothing.
        mLocationAccess.mContext = context;
        return mLocationAccess;
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permission when it is missing; the answer comes to onRequestPermissionsResult.
     */
    public void checkPermission() {
        if (!hasPermission() && mContext instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults can be empty when the request was interrupted; only index 0 is read because
        // a single permission is asked.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            enableLocationListener();
        }
    }

    public void enableLocationListener() {
        if (!hasPermission()) {
            return;
        }
        for (String provider : PROVIDERS) {
            // Disabled providers are skipped, and one turned on later gets no listener until this
            // method runs again.
            if (mLocationManager.isProviderEnabled(provider)) {
                mLocationManager.requestLocationUpdates(provider, INTERVAL, 0, this);
            }
        }
    }

    public void disableLocationListener() {
        mLocationManager.removeUpdates(this);
    }

    /**
     * The newest location heard, else the last one a provider knows; null when none is known.
     */
    public Location getLocation() {
        // Consulted only while no location is known; GPS is tried before network, and the first
        // non-null fix is kept until an update replaces it.
        if (mLocation == null && hasPermission()) {
            for (String provider : PROVIDERS) {
                try {
                    Location location = mLocationManager.getLastKnownLocation(provider);
                    if (location != null) {
                        mLocation = location;
                        break;
                    }
                } catch (IllegalArgumentException e) {
                    // A provider this device lacks.
                    Log.e(TAG, e);
                }
            }
        }
        return mLocation;
    }

    public void enableLocationEnabled(GoogleMap map) {
        // Without the permission, the map's own location layer stays off.
        if (hasPermission()) {
            map.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        mLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) { }

    @Override
    public void onProviderEnabled(String provider) { }

    @Override
    public void onProviderDisabled(String provider) { }
}
