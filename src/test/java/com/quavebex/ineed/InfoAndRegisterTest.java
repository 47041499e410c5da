/*
 * Checks that each of the four contact icons on the info screen starts the expected intent, and
 * that the register page loads the site's registration URL, under Robolectric with no setup step.
 */
package com.quavebex.ineed;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoAndRegisterTest {

    @Test
    public void theContactIconsStartTheirIntents() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();

        info.findViewById(R.id.imageViewEmail).performClick();
        // The email icon starts a chooser that wraps the send intent, so the intent is read from
        // EXTRA_INTENT, and only the part of the address before any query is compared.
        Intent email = App.started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("info@directory.example", email.getData().getSchemeSpecificPart().split("\\?")[0]);
        info.findViewById(R.id.imageViewSite).performClick();
        assertEquals("http://www.directory.example", App.started().getDataString());
        info.findViewById(R.id.imageViewTwitter).performClick();
        assertEquals("https://twitter.com/directorypage", App.started().getDataString());
        info.findViewById(R.id.imageViewFb).performClick();
        assertEquals("https://www.facebook.com/directorypage/", App.started().getDataString());
    }

    @Test
    public void theRegisterPageLoadsTheSitesRegistration() {
        WebRegisterActivity register = Robolectric.buildActivity(WebRegisterActivity.class).setup().get();
        // The shadow WebView records the last URL it was given, which is the page the activity
        // loaded on creation.
        assertEquals("http://www.directory.example/register",
                shadowOf((WebView) register.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
