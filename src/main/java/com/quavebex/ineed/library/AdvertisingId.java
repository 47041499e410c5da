/*
 * Fetches the device's advertising ID from Google Play services on a background task and keeps it
 * in one shared instance, returning it uppercased or run through repeated SHA hashing. Callers get
 * the instance with getInstance, start a fetch with fetchAdvertisingId, and read the value with
 * getAdId after onPostExecute has stored it; until then getAdId returns null. An optional
 * listener, held in a static field, gets the result on the main thread after each fetch.
 */
package com.quavebex.ineed.library;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AdvertisingId {

    /**
     * Limits the algorithm argument of getAdId to the two digest names below; the check applies
     * only at source level, for lint.
     */
    @StringDef({SHA256, SHA512})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Algorithm{}
    public static final String SHA256  = "SHA-256";
    public static final String SHA512  = "SHA-512";

    private static final String TAG = "AdvertisingId";
    private Context mContext;
    private String mAdId = null;
    private static AdvertisingId mAdvertisingId = null;
    /**
     * Static and never cleared, so the last listener passed to fetchAdvertisingId is also called
     * for later fetches started without one.
     */
    private static OnAdIdReceived mOnAdIdReceived = null;

    public interface OnAdIdReceived {
        void onAdIdReceived(String adId);
    }

    private AdvertisingId(Context context) {
        this.mContext = context;
    }

    public synchronized static AdvertisingId getInstance(Context context) {
        if (mAdvertisingId == null) {
            mAdvertisingId = new AdvertisingId(context);
            Log.i(TAG, "AdvertisingId initialized.");
        }
        return mAdvertisingId;
    }

    public void fetchAdvertisingId() {
        new GetAdvertisingId().execute();
    }

    public void fetchAdvertisingId(OnAdIdReceived onAdIdReceived) {
        AdvertisingId.mOnAdIdReceived = onAdIdReceived;
        new GetAdvertisingId().execute();
    }

    @Nullable public String getAdId() {
        return mAdId == null ? null : mAdId.toUpperCase();
    }

    @Nullable
    public String getAdId(@Algorithm String algorithm, int hashCount) {
        if (mAdId == null) {
            return null;
        }
        if (hashCount < 0) {
            throw new IllegalArgumentException("Use a positive value ih hash count");
        }
        if (hashCount == 0) {
            return getAdId();
        }

        // Hashing starts from the stored ID in its original case, encoded with the platform
        // default charset, not from the uppercased form that getAdId returns.
        byte[] bytes = mAdId.getBytes();

        try {
            // Each round digests the raw bytes of the previous round, not their hex text; with
            // hashCount 2 and SHA-256 the result is SHA-256 of the 32-byte SHA-256 digest.
            for (int i = 0; i < hashCount; i++) {
                bytes = generateHash(bytes, algorithm);
            }
        } catch (NoSuchAlgorithmException exception) {
            return null;
        }

        return bin2hex(bytes);
    }

    @NonNull private byte[] generateHash(@NonNull byte[] input, @Algorithm String algorithm) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
        messageDigest.reset();
        return messageDigest.digest(input);
    }

    @NonNull private String bin2hex(@NonNull byte[] data) {
        // Width is two hex digits per byte with zero padding, so a 32-byte digest always gives 64
        // uppercase digits even when its leading bytes are zero; signum 1 keeps the number
        // non-negative.
        return String.format("%0" + (data.length * 2) + "X", new BigInteger(1, data));
    }

    private class GetAdvertisingId extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            AdvertisingIdClient.Info adInfo;
            GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
            int available = availability.isGooglePlayServicesAvailable(mContext);
            if(available == ConnectionResult.SUCCESS){
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                    return adInfo.getId();
                } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IllegalStateException exception) {
                    Log.e(TAG, exception);
                    return null;
                }
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String adId) {
            mAdId = adId;
            try{
                // With no listener registered the field is null, and the NullPointerException is
                // caught below so a fetch without a listener still completes.
                mOnAdIdReceived.onAdIdReceived(adId);
            } catch (NullPointerException e){
                // No listener registered
            }
            super.onPostExecute("");
        }
    }
}
