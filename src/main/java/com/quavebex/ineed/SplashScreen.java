package com.quavebex.ineed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quavebex.ineed.library.AdvertisingId;
import com.quavebex.ineed.support.Utilities;

/**
 * The start: fetches the advertising id, starts analytics and opens the language screen.
 */
public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdvertisingId.getInstance(this).fetchAdvertisingId();
        Utilities.initializeGoogleAnalytics(this);

        startActivity(new Intent(this, LanguageActivity.class));
        finish();
    }
}
