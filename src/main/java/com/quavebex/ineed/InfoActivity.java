/*
 * Shows an information screen whose four image views each open a contact channel. These are an
 * email composed through Utilities.sendEmail, the website in whatever app handles a web link, and
 * two social pages through Utilities helpers. Nothing here touches the network itself, so the
 * connectivity callbacks stay empty, and any menu item acts as Back.
 */
package com.quavebex.ineed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.quavebex.ineed.support.INeedActivity;
import com.quavebex.ineed.support.Utilities;

public class InfoActivity extends INeedActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Create GUI.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_action_icon_back);

        // Subject and body come from string resources, so they follow the app's current language.
        findViewById(R.id.imageViewEmail).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Utilities.sendEmail("info@directory.example",
                        getResources().getString(R.string.email_subject_user),
                        getResources().getString(R.string.email_text),
                        InfoActivity.this);
            }
        });

        findViewById(R.id.imageViewSite).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // ACTION_VIEW with an http URI lets the system choose a browser; startActivity
                // throws ActivityNotFoundException when no installed app can handle it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.directory.example"));
                startActivity(browserIntent);
            }
        });

        findViewById(R.id.imageViewTwitter).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The Twitter helper gets a bare page name, whereas the Facebook helper below gets
                // a full page address.
                Utilities.openTwitterPage(InfoActivity.this, "directorypage");
            }
        });

        findViewById(R.id.imageViewFb).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Utilities.openFacebookPage(InfoActivity.this, "https://www.facebook.com/directorypage/");
            }
        });
    }

    @Override
    public void internetNotFound()
    {

    }

    @Override
    public void internetFound()
    {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
