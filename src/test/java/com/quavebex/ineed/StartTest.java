/*
 * Checks the launch flow and the language picker under Robolectric. The splash screen finishes and
 * starts LanguageActivity, whose next button starts MainActivity and finishes itself. Tapping the
 * Greek flag stores "el" through LocaleHelper and reopens LanguageActivity, which then shows Greek
 * text and marks the Greek flag as selected instead of the English one.
 */
package com.quavebex.ineed;

import android.widget.Button;

import com.quavebex.ineed.library.LocaleHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensLanguageWhoseNextOpensMain() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The splash has already finished and started its successor by the end of setup(), so
        // App.next can take LanguageActivity at once.
        assertTrue(splash.isFinishing());
        LanguageActivity language = App.next(LanguageActivity.class);

        language.findViewById(R.id.nextButton).performClick();
        assertEquals(MainActivity.class.getName(), App.started().getComponent().getClassName());
        assertTrue(language.isFinishing());
    }

    @Test
    public void aFlagStoresItsLanguageAndReopensTheScreenInIt() {
        LanguageActivity english = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        assertEquals("Next", ((Button) english.findViewById(R.id.nextButton)).getText().toString());
        assertEquals(R.drawable.eng_selected, App.drawable(english, R.id.englishFlagImageButton));

        english.findViewById(R.id.greekFlagImageButton).performClick();
        assertEquals("el", LocaleHelper.getLanguage(english));
        assertTrue(english.isFinishing());

        LanguageActivity greek = App.next(LanguageActivity.class);
        // The reopened screen reads the stored language, so its button text comes from the Greek
        // resources.
        assertEquals("Επόμενο", ((Button) greek.findViewById(R.id.nextButton)).getText().toString());
        assertEquals(R.drawable.gr_selected, App.drawable(greek, R.id.greekFlagImageButton));
        assertEquals(R.drawable.english_flag_button, App.drawable(greek, R.id.englishFlagImageButton));
    }
}
