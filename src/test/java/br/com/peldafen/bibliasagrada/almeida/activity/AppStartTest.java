/*
 * Starts the app against a local content server and checks what ends up in shared preferences: the
 * remote settings, the update flag, the ad switch, the move to the dashboard, and how a newly
 * served campaign resets the displayed flag. Each test points "server_base_url" at a server before
 * anything loads, and a fresh server runs for each test. The remote answers arrive on other
 * threads, so the helpers poll the preferences while idling the main looper instead of waiting a
 * fixed time.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.peldafen.bibliasagrada.almeida.service.RemoteConfigLoader;
import standin.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private ContentServer server;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The answers come back in any order; these are the ones checked below. */
    private static boolean allLoaded(SharedPreferencesUtils prefs) {
        // Each part compares against the default, so it holds only once an answer has replaced
        // that value. The last part needs the stored base URL to end with ":8080/", the value the
        // first test expects the server to send.
        return prefs.getInt("INTERSTITIAL_STEP", 0) != 0 && prefs.getString("AD_COMPANIES_FREQUENCY", null) != null
                && prefs.getBoolean("books-and-courses-off", false) && prefs.getString("server_base_url", "").endsWith(":8080/");
    }

    /** Play Core's update check logs under this tag that the Play Store is not on the device. */
    private static boolean updateChecked() {
        return !ShadowLog.getLogsForTag("PlayCore").isEmpty();
    }

    private static SplashActivity start(SharedPreferencesUtils prefs, boolean waitForUpdateCheck) throws InterruptedException {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Waits at most ten seconds and does not fail on a timeout; the assertions that follow
        // report whatever never arrived.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline && !(allLoaded(prefs) && (updateChecked() || !waitForUpdateCheck))) {
            // idle runs the callbacks posted to the main thread, and the short sleep gives the
            // network threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return splash;
    }

    @Test
    public void startLoadsRemoteConfigChecksForUpdateAndGoesOn() throws Exception {
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        prefs.putString("server_base_url", server.getBaseUrl());
        prefs.putBoolean("SHOW_ADS", false); // a subscription that has since lapsed
        SplashActivity splash = start(prefs, true);
        assertTrue(updateChecked());
        assertTrue(prefs.getBoolean("APP_UPDATE", false));
        // These values come from the server's answers and are stored over the defaults that
        // allLoaded compares against.
        assertEquals(3, prefs.getInt("INTERSTITIAL_STEP", 0));
        assertEquals("A=1;P=2", prefs.getString("AD_COMPANIES_FREQUENCY", null));
        assertTrue(prefs.getBoolean("books-and-courses-off", false));
        assertEquals("http://127.0.0.1:8080/", prefs.getString("server_base_url", null));
        // The purchase check at the start finds no subscription, so ads are on again.
        assertTrue(prefs.getBoolean("SHOW_ADS", false));

        // Moving the clock six seconds forward lets the splash's delayed start run, and the
        // started intent names the dashboard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(DashboardActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noUpdateCheckWhileTheServerSaysOff() throws Exception {
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        prefs.putString("server_base_url", server.getBaseUrl());
        prefs.putBoolean("APP_UPDATE", false); // an earlier start's answer
        start(prefs, false);
        // With APP_UPDATE false before the splash starts, no PlayCore log is there by the time the
        // answers are in.
        assertFalse(updateChecked());
    }

    @Test
    public void aNewCampaignIsNotYetDisplayed() throws Exception {
        // The second server below is given the temp folder's root, and the file goes under
        // sample-apps/remote-config/ inside it.
        File config = new File(folder.getRoot(), "sample-apps/remote-config");
        config.mkdirs();
        // One active campaign whose campaign-for-package is "advent", unlike the stored "lent".
        StringBuilder json = new StringBuilder("[{\"campaign-active\": \"true\", \"campaign-to-package\": \"all\", \"campaign-for-package\": \"advent\", \"campaign-date\": \"2026-12-01\"");
        // Three fields in three languages add nine keys, such as "campaign-name-br",
        // "campaign-image-url-en" and "campaign-description-ccb5", each set to "Advent".
        for (String field : new String[]{"name", "image-url", "description"}) {
            for (String lang : new String[]{"br", "en", "ccb5"}) {
                json.append(", \"campaign-").append(field).append('-').append(lang).append("\": \"Advent\"");
            }
        }
        Files.write(new File(config, "campaigns.json").toPath(), json.append("}]").toString().getBytes("UTF-8"));
        ContentServer campaigns = new ContentServer(0, folder.getRoot());
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        prefs.putString("server_base_url", campaigns.getBaseUrl());
        prefs.putString("campaign-for-package", "lent");
        prefs.putBoolean("CAMPAIGN_DISPLAYED", true); // the earlier campaign was shown
        new RemoteConfigLoader().loadCampaigns(Robolectric.setupActivity(Activity.class));
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline && !prefs.getString("campaign-for-package", "").equals("advent")) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The server is stopped before the assertions, so a failed check does not leave it
        // running.
        campaigns.stop();
        assertEquals("advent", prefs.getString("campaign-for-package", ""));
        // Storing a different campaign clears the displayed flag, so the new campaign counts as
        // not yet shown.
        assertFalse(prefs.getBoolean("CAMPAIGN_DISPLAYED", true));
    }
}
