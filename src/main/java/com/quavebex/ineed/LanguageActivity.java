/*
 * Lets the user choose between Greek and English before entering the app. On creation it
 * highlights the flag for the saved language. Each flag click swaps both flag images so only one
 * looks selected, then hands the language code, with this activity's class, to flagClick. The next
 * button moves on to MainActivity.
 */
package com.quavebex.ineed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quavebex.ineed.library.LocaleHelper;
import com.quavebex.ineed.library.Log;
import com.quavebex.ineed.support.INeedActivity;

public class LanguageActivity extends INeedActivity
{
    private final static String TAG = "LanguageActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Create GUI.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        // Both views are never reassigned, so the anonymous click listeners below can capture
        // them.
        ImageView greekFlag = 
                findViewById(R.id.greekFlagImageButton);
        ImageView englishFlag =
                findViewById(R.id.englishFlagImageButton);
        // Only "el" highlights the Greek flag; every other saved language shows English as
        // selected.
        if(LocaleHelper.getLanguage(this).equals("el"))
        {
            greekFlag.setImageResource(R.drawable.gr_selected);
        }
        else
        {
            englishFlag.setImageResource(R.drawable.eng_selected);
        }
        
        greekFlag.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Log.i(TAG, "Greek Flag Click");
                // Both images are reset on each click, since the initial highlight may have been
                // on either flag.
                greekFlag.setImageResource(R.drawable.gr_selected);
                englishFlag.setImageResource(R.drawable.english_flag_button);
                flagClick("el", LanguageActivity.class);
            }
        });

        englishFlag.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Log.i(TAG, "English Flag Click");
                greekFlag.setImageResource(R.drawable.greek_flag_button);
                englishFlag.setImageResource(R.drawable.eng_selected);
                flagClick("en", LanguageActivity.class);
            }
        });

        findViewById(R.id.nextButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // finish() takes this screen off the back stack, so Back from MainActivity does
                // not return to the language choice.
                Intent mainActivityIntent =
                        new Intent(LanguageActivity.this, MainActivity.class);
                startActivity(mainActivityIntent);
                finish();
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
}
