package com.quavebex.ineed.library;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The language the user chose with the flags ("en" or "el"), applied to each screen.
 */
public class LocaleHelper {

    private static final String LANGUAGE = "language";

    public static String getLanguage(Context context) {
        return SharedPreferencesStorage.getInstance(context).get(LANGUAGE, "en");
    }

    public static void setLanguage(Context context, String language) {
        SharedPreferencesStorage.getInstance(context).set(LANGUAGE, language);
    }

    /**
     * The context to attach to a screen, with the saved language in its configuration.
     */
    public static Context onAttach(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(getLanguage(context)));
        return context.createConfigurationContext(configuration);
    }
}
