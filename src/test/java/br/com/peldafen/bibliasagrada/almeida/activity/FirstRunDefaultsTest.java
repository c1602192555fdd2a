/*
 * Robolectric tests of the defaults that SplashActivity writes on first run, chosen by the device
 * language. With Portuguese, the bundled Almeida is selected, and MainActivity lists the first
 * chapter's 31 verses. With German, the English King James is used, and the dashboard is flagged
 * to show the list of translations to download.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.util.SetDefaultLanguagePropertiesUtils;

@RunWith(RobolectricTestRunner.class)
public class FirstRunDefaultsTest {

    private final SharedPreferencesUtils prefs = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        // Clears the static field before each test, so a value left by an earlier test can't carry
        // into this test's defaults.
        SetDefaultLanguagePropertiesUtils.sharedPreferencesUtil = null;
    }

    @Test
    @Config(qualifiers = "pt")
    public void portugueseDeviceReadsTheBundledAlmeida() {
        // Setting up SplashActivity writes the defaults that are read back below.
        Robolectric.setupActivity(SplashActivity.class);
        assertEquals("ALM", prefs.getString("TRANSLATION_INITIALS", null));
        assertTrue(prefs.getString("TRANSLATION_DB_VERSE_FILE_PATH", null).endsWith("/mp3/pt_alm.mp3"));

        ListView verses = (ListView) Robolectric.setupActivity(MainActivity.class).findViewById(R.id.verses);
        // 31 verses, and the first row has a verse-number prefix followed by the text.
        assertEquals(31, verses.getCount());
        assertEquals("1. No princípio criou Deus os céus e a terra.",
                ((TextView) verses.getAdapter().getView(0, null, verses).findViewById(R.id.historicDescription)).getText().toString());
    }

    @Test
    @Config(qualifiers = "de")
    public void otherDeviceLanguagesGetTheKingJamesAndTheTranslationList() {
        Robolectric.setupActivity(SplashActivity.class);
        // A German device gets the English locale code, since only Portuguese is handled apart.
        assertEquals("en", prefs.getString("TRANSLATION_LOCALE_CODE", null));
        assertTrue(prefs.getString("TRANSLATION_DB_VERSE_FILE_PATH", null).endsWith("/mp3/en_kjv.mp3"));
        assertTrue(prefs.getBoolean("DashboardActivity.showAvailableLanguagesToDownload", false));
    }
}
