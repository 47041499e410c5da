package com.quavebex.ineed;

import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;

import com.quavebex.ineed.library.LocaleHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensLanguageWhoseNextOpensMain() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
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
        assertEquals(R.drawable.eng_selected, drawable(english, R.id.englishFlagImageButton));

        english.findViewById(R.id.greekFlagImageButton).performClick();
        assertEquals("el", LocaleHelper.getLanguage(english));
        assertTrue(english.isFinishing());

        LanguageActivity greek = App.next(LanguageActivity.class);
        assertEquals("Επόμενο", ((Button) greek.findViewById(R.id.nextButton)).getText().toString());
        assertEquals(R.drawable.gr_selected, drawable(greek, R.id.greekFlagImageButton));
        assertEquals(R.drawable.english_flag_button, drawable(greek, R.id.englishFlagImageButton));
    }

    private static int drawable(LanguageActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
