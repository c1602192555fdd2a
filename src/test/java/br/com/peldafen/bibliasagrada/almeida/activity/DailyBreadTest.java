/*
 * Robolectric tests of the daily-bread reading list, which fetches its readings from a local
 * ContentServer whose base URL is saved in shared preferences before the list activity is built.
 * One test follows a good download: the list opens a day screen on its own, then a search narrows
 * the list to one row, and tapping that row opens that day. The other test runs twice, first with
 * an empty data folder and then with a broken archive. Each time it checks that the progress
 * dialog closes, an alert reports the failure and no daily-bread file is left behind. Both tests
 * stop their server in a finally block, so a failed assertion still frees the port.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.model.Dictionary;
import standin.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class DailyBreadTest {

    /**
     * Gives the failure test a fresh, empty data folder for the server, deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the paused main looper every 10 ms until the condition holds or 10 seconds pass. The
     * sleep lets background download threads move on between runs. It returns quietly on timeout,
     * so the caller's own assertion reports the failure.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The base URL must be saved before the activity is built, because its setup starts the
     * download. The intent comes from tapping the dashboard icon, so the list opens just as the
     * dashboard would open it.
     */
    private DailyBreadListActivity openListFrom(ContentServer server) {
        new SharedPreferencesUtils(app).putString("server_base_url", server.getBaseUrl());
        Intent open = VerseOfTheDayActivityTest.tapDashboardIcon(app.getString(R.string.daily_bread));
        return Robolectric.buildActivity(DailyBreadListActivity.class, open).setup().get();
    }

    @Test
    public void listDownloadsTheReadingsThenOpensTheFilteredDay() throws Exception {
        ContentServer server = ContentServer.start();
        try {
            DailyBreadListActivity list = openListFrom(server);
            // After a good download the list starts the day screen by itself, so this intent is
            // the sign that the download finished.
            idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
            // getNextStartedActivity takes the intent off the queue. The intent read after the
            // item click is therefore the click's own, not this automatic one.
            assertEquals(DailyBreadActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

            ListView days = list.findViewById(R.id.SCHEDULE);
            // Position 13 is the fourteenth reading. Its title is typed as the search, so exactly
            // one row should match.
            String day14 = ((Dictionary) days.getItemAtPosition(13)).getTitle();
            ((EditText) list.findViewById(R.id.inputSearch)).setText(day14);
            // The filter runs asynchronously, so the click waits until the count drops to one.
            idleUntil(() -> days.getCount() == 1);
            days.performItemClick(days.getAdapter().getView(0, null, days), 0, 0);
            DailyBreadActivity day = Robolectric.buildActivity(DailyBreadActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            assertEquals(day14, ((TextView) day.findViewById(R.id.dailyBreadDate)).getText().toString());
            assertEquals("Gratidão", ((TextView) day.findViewById(R.id.dailyBreadWord)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedDownloadClosesItsDialogAndSaysSo() throws Exception {
        File data = folder.newFolder();
        ContentServer server = new ContentServer(0, data);
        try {
            // Pass false leaves the server with nothing to serve. Pass true places a file that is
            // not a zip at the archive path, so the download works but extraction fails.
            for (boolean archiveThere : new boolean[] {false, true}) {
                if (archiveThere) {
                    File zip = new File(data, app.getString(R.string.company_url_folder) + "/daily-bread/pao_diario.zip");
                    zip.getParentFile().mkdirs();
                    Files.write(zip.toPath(), "not a zip".getBytes("UTF-8"));
                }
                // Clears the dialogs of the previous pass, so index 0 below is this pass's
                // progress dialog.
                ShadowDialog.reset();
                openListFrom(server);
                Dialog progress = ShadowDialog.getShownDialogs().get(0);
                idleUntil(() -> !progress.isShowing());
                assertFalse(progress.isShowing());
                boolean told = false;
                // ORs over every shown dialog, looking for an AlertDialog whose message is
                // translation_not_available.
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    told |= dialog instanceof AlertDialog && app.getString(R.string.translation_not_available)
                            .equals(shadowOf((AlertDialog) dialog).getMessage().toString());
                }
                assertTrue(told);
                // Neither failure may leave an extracted daily-bread file under the app's mp3
                // folder.
                assertFalse(new File(app.getApplicationInfo().dataDir, "mp3/" + DailyBreadActivity.DAILY_BREAD_FILE).exists());
            }
        } finally {
            server.stop();
        }
    }
}
