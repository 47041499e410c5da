/*
 * Shows the registration page for professionals in a WebView inside the app, under a toolbar whose
 * back arrow closes the screen.
 */
package com.quavebex.ineed;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavebex.ineed.support.INeedActivity;

/**
 * The site's registration page for professionals.
 */
public class WebRegisterActivity extends INeedActivity {

    private static final String REGISTER_URL = "http://www.directory.example/register";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_register);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_action_icon_back);

        WebView webView = findViewById(R.id.webView);
        // Links open inside the screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // JavaScript is off by default in a WebView, so the page's scripts run only because of
        // this setting.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(REGISTER_URL);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home-as-up arrow, acts as back.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Connection changes are left to the WebView itself; this screen reacts to neither callback.
     */
    @Override
    public void internetNotFound() {

    }

    @Override
    public void internetFound() {

    }
}
