/*
 * Reads and writes booleans, strings and string sets in the private preferences file "ineed".
 * getInstance keeps one instance bound to the application context and replaces it when that
 * context changes. Writes use apply, so later reads see them at once while the disk write happens
 * in the background.
 */
package com.quavebex.ineed.library;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's stored settings. One instance per application.
 */
public class SharedPreferencesStorage {

    private static SharedPreferencesStorage mStorage;

    private final Context mContext;
    private final SharedPreferences mPreferences;

    private SharedPreferencesStorage(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences("ineed", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesStorage getInstance(Context context) {
        // The application context is held, never a screen, so the instance does not keep an
        // activity alive.
        Context application = context.getApplicationContext();
        if (mStorage == null || mStorage.mContext != application) {
            mStorage = new SharedPreferencesStorage(application);
        }
        return mStorage;
    }

    public boolean get(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public void set(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public String get(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public void set(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * A copy, so the caller may change it and set it back.
     */
    public Set<String> get(String key, Set<String> defaultValue) {
        return new HashSet<>(mPreferences.getStringSet(key, defaultValue));
    }

    public void set(String key, Set<String> value) {
        // Stored as a copy, so later changes to the caller's set do not reach the stored value.
        mPreferences.edit().putStringSet(key, new HashSet<>(value)).apply();
    }
}
