/*
 * Robolectric tests of choosing, downloading and removing Bible translations on
 * SelectTranslationTabActivity, which is opened from the dashboard. Before each test,
 * SplashActivity sets the default preferences (KJV is current) and a local ContentServer is
 * started. Its URL is stored under server_base_url, and tearDown stops it. Helpers find a tab's
 * ListView by fragment class, tap or long-press a row by its abbreviation, and wait for the
 * download's ProgressDialog to close. Another helper opens the reader to read its first verse. The
 * tests check files under dataDir/mp3, the TRANSLATION_* preferences, alerts and toasts.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.model.BibleTranslation;
import br.com.peldafen.bibliasagrada.almeida.model.DashboardIcon;
import br.com.peldafen.bibliasagrada.almeida.repository.TranslationsRepository;
import br.com.peldafen.bibliasagrada.almeida.util.SetDefaultLanguagePropertiesUtils;
import standin.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class TranslationsTest {

    /**
     * JUnit builds a new instance for each test, so these fields are bound to that test's
     * application.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferencesUtils prefs = new SharedPreferencesUtils(app);
    private final File mp3 = new File(app.getApplicationInfo().dataDir, "mp3");
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // Static state outlives a test, while Robolectric gives each test a new application. The
        // field is cleared so it does not keep an object made for an earlier application.
        SetDefaultLanguagePropertiesUtils.sharedPreferencesUtil = null;
        // Running the splash screen writes the default translation preferences; the first test
        // checks for KJV straight after this.
        Robolectric.setupActivity(SplashActivity.class);
        server = ContentServer.start();
        // Every download in these tests goes to this local server unless a test points the
        // preference elsewhere.
        prefs.putString("server_base_url", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SelectTranslationTabActivity openFromDashboard() {
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        GridView grid = (GridView) dashboard.findViewById(R.id.dashboard_grid);
        for (int i = 0; i < grid.getCount(); i++) {
            if (((DashboardIcon) grid.getItemAtPosition(i)).getId() == R.string.versions) {
                grid.performItemClick(null, i, i);
            }
        }
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        SelectTranslationTabActivity host = Robolectric.buildActivity(SelectTranslationTabActivity.class, intent).setup().get();
        idle();
        return host;
    }

    /**
     * Finds the fragment of the given tab class and turns the ViewPager to its page: 1 for the
     * all-translations tab, 0 otherwise. It idles so the page is laid out, then returns the tab's
     * list. It throws AssertionError when no fragment of that class is attached.
     */
    private static ListView list(SelectTranslationTabActivity host, Class<? extends Fragment> tab) {
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                ((ViewPager) host.findViewById(R.id.viewpager)).setCurrentItem(
                        tab == ShowAllTranslationsTabActivity.class ? 1 : 0);
                idle();
                return (ListView) fragment.getView().findViewById(R.id.listView);
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    /**
     * Returns the row index whose translation abbreviation matches, or -1 when none does; a later
     * check uses -1 to confirm a row is gone.
     */
    private static int position(ListView list, String initials) {
        for (int i = 0; i < list.getCount(); i++) {
            if (initials.equals(((BibleTranslation) list.getItemAtPosition(i)).getTranslationAbbreviation())) {
                return i;
            }
        }
        return -1;
    }

    private static void tap(ListView list, String initials) {
        int i = position(list, initials);
        // A fresh row view is built from the adapter so the click listener receives a real row,
        // then the looper is idled so the click's effects run.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        idle();
    }

    private static void removeFromDevice(ListView list, String initials) {
        int i = position(list, initials);
        // Calls the long-click listener directly, then presses the negative button of the alert it
        // opens. The removal test shows that this button removes the translation.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(i, null, list), i, i);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
    }

    /**
     * Waits until the download's progress dialog is gone. A quick answer may have closed it and
     * shown its message already, so the progress dialog is looked up among the shown dialogs.
     */
    private static void awaitDownload() throws InterruptedException {
        // Expects at least one ProgressDialog to have been shown; of several, the last one in the
        // shown list is watched.
        Dialog progress = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof ProgressDialog) {
                progress = shown;
            }
        }
        // Polls for up to 30000 ms (30 s), idling the main looper every 10 ms so the download's
        // main-thread callbacks can close the dialog.
        long deadline = System.currentTimeMillis() + 30000;
        while (progress.isShowing() && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(10);
        }
        assertFalse(progress.isShowing());
    }

    private static String firstVerse(Intent reader) {
        // Checks the intent targets the reader, builds MainActivity with it, and returns the text
        // of the first verse row.
        assertEquals(MainActivity.class.getName(), reader.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, reader).setup().get();
        ListView verses = (ListView) main.findViewById(R.id.verses);
        return ((TextView) verses.getAdapter().getView(0, null, verses).findViewById(R.id.historicDescription))
                .getText().toString();
    }

    @Test
    public void downloadFromTheServerOpensTheTranslationInTheReader() throws Exception {
        assertEquals("KJV", prefs.getString("TRANSLATION_INITIALS", null));
        SelectTranslationTabActivity host = openFromDashboard();

        // Tapping a translation in the all tab downloads it from the server. The HTML test below
        // shows the file fetched is bible-translations/<locale>_<abbreviation>.jpg, and it is
        // expected to be a zip.
        tap(list(host, ShowAllTranslationsTabActivity.class), "JFA");
        awaitDownload();

        Intent reader = shadowOf(host).getNextStartedActivity();
        assertTrue(new File(mp3, "pt_jfa.mp3").isFile());
        // The downloaded .jpg must not be left beside the unpacked database.
        assertFalse(new File(mp3, "pt_jfa.jpg").exists());
        assertEquals("JFA", prefs.getString("TRANSLATION_INITIALS", null));
        assertEquals(new File(mp3, "pt_jfa.mp3").getPath(), prefs.getString("TRANSLATION_DB_VERSE_FILE_PATH", null));
        assertEquals("1. No princípio criou Deus os céus e a terra.", firstVerse(reader));
    }

    @Test
    public void failedDownloadKeepsThePreviousTranslationAndTheListUsable() throws Exception {
        SelectTranslationTabActivity host = openFromDashboard();
        ListView all = list(host, ShowAllTranslationsTabActivity.class);

        // On the default server RVES fails. No reader starts, a translation_not_available alert
        // appears, and the KJV preferences stay as they were.
        tap(all, "RVES");
        awaitDownload();

        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(app.getString(R.string.translation_not_available),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("KJV", prefs.getString("TRANSLATION_INITIALS", null));
        assertTrue(prefs.getString("TRANSLATION_DB_VERSE_FILE_PATH", null).endsWith("/mp3/en_kjv.mp3"));

        // There is no awaitDownload here: KJV is already on the device, so the tap starts the
        // reader at once, which shows the list still works after the failure.
        tap(all, "KJV");
        assertEquals("1. In the beginning God created the heaven and the earth.",
                firstVerse(shadowOf(host).getNextStartedActivity()));
    }

    @Test
    public void offlineOrAnswerThatIsNoZipLeavesTheCurrentTranslation() throws Exception {
        File data = Files.createTempDirectory("data").toFile();
        new File(data, "bible-translations").mkdir();
        // The server's answer for es_rves.jpg is an HTML page instead of a zip archive.
        Files.write(new File(data, "bible-translations/es_rves.jpg").toPath(), "<html>Error</html>".getBytes());
        ContentServer errorPages = new ContentServer(0, data);
        prefs.putString("server_base_url", errorPages.getBaseUrl());
        SelectTranslationTabActivity host = openFromDashboard();
        ListView all = list(host, ShowAllTranslationsTabActivity.class);

        tap(all, "RVES");
        awaitDownload();
        // Only the extra server is stopped here; the one from setUp is still stopped in tearDown.
        errorPages.stop();
        assertNull(shadowOf(host).getNextStartedActivity());
        assertFalse(new File(mp3, "es_rves.mp3").exists());
        assertEquals("KJV", prefs.getString("TRANSLATION_INITIALS", null));
        assertEquals("en", prefs.getString("TRANSLATION_LOCALE_CODE", null));

        // With no active network the tap only shows a toast and starts no download, so the test
        // does not wait for a progress dialog.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(all, "RVES");
        assertEquals(app.getString(R.string.internet_connection_required), ShadowToast.getTextOfLatestToast());
        assertEquals("KJV", prefs.getString("TRANSLATION_INITIALS", null));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void downloadedTabOpensOrDeletesATranslation() throws Exception {
        mp3.mkdirs();
        // The bundled pt_alm database is copied under the JFA file name, so JFA counts as
        // downloaded without using the server. The tab then lists three translations, including
        // ALM.
        Files.copy(app.getAssets().open("mp3/pt_alm.mp3"), new File(mp3, "pt_jfa.mp3").toPath());
        SelectTranslationTabActivity host = openFromDashboard();
        ListView downloaded = list(host, ShowDownloadedTranslationsTabActivity.class);
        assertEquals(3, downloaded.getCount());

        removeFromDevice(downloaded, "JFA");
        assertFalse(new File(mp3, "pt_jfa.mp3").exists());
        assertEquals(app.getString(R.string.translation_removed), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, position(downloaded, "JFA"));

        // ALM cannot be removed; the toast says so and its file stays.
        removeFromDevice(downloaded, "ALM");
        assertEquals(app.getString(R.string.not_possible_to_remove_translation), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(mp3, "pt_alm.mp3").exists());

        tap(downloaded, "ALM");
        assertEquals("ALM", prefs.getString("TRANSLATION_INITIALS", null));
        assertEquals("1. No princípio criou Deus os céus e a terra.", firstVerse(shadowOf(host).getNextStartedActivity()));
    }

    @Test
    public void aTranslationCarriesItsLanguagesLabel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only translations with locale "ko" are checked; if none has that locale, the loop
        // asserts nothing.
        for (BibleTranslation translation : new TranslationsRepository().getAllBibleTranslations(activity, "")) {
            if ("ko".equals(translation.getLocale())) {
                assertEquals("Korean", translation.getLanguage());
            }
        }
    }
}
