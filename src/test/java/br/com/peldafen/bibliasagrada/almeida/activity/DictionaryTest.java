/*
 * Robolectric tests of the dictionary. They cover its download from a local ContentServer through
 * the dashboard icon, the list, filtering that ignores case and accents, the detail screen with
 * favourites and paging, and the failure paths. The first tapDictionaryIcon saves the server URL
 * and clicks the icon. The dashboard then downloads, starts DictionaryActivity and finishes
 * itself. installedDictionary skips the download: it loads an SQL file through
 * DictionaryRepository and saves the table name, so the filter and tap tests run without a server.
 * Any server that was started is stopped after each test.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.model.DashboardIcon;
import br.com.peldafen.bibliasagrada.almeida.repository.DictionaryRepository;
import standin.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    /**
     * Set only by tests that serve data and null in the others, which is why stopServer checks it.
     */
    private ContentServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private static SharedPreferencesUtils prefs() {
        return new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs the main looper every 10 ms for up to 10 seconds, then asserts the condition, so a
     * timeout fails right here.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps the dashboard's dictionary icon, with the content server stand-in serving data. */
    private DashboardActivity tapDictionaryIcon(File data) throws Exception {
        // Port 0 lets the server pick a free port, and the saved base URL passes that port to the
        // app.
        server = new ContentServer(0, data);
        prefs().putString("server_base_url", server.getBaseUrl());
        return tapDictionaryIcon();
    }

    private static DashboardActivity tapDictionaryIcon() {
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        GridView grid = (GridView) dashboard.findViewById(R.id.dashboard_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Clicks every icon whose id is the dictionary string; the loop keeps going after a
            // match.
            if (((DashboardIcon) grid.getAdapter().getItem(i)).getId() == R.string.dictionary) {
                grid.performItemClick(null, i, i);
            }
        }
        return dashboard;
    }

    /**
     * The adapter is read once after setting the text, so the wait counts rows of that same
     * adapter as the filter updates it.
     */
    private static void type(Activity activity, String text, int expectedRows) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.inputSearch)).setText(text);
        final ListAdapter adapter = ((ListView) activity.findViewById(R.id.SCHEDULE)).getAdapter();
        waitFor(() -> adapter.getCount() == expectedRows);
    }

    /**
     * Builds a fresh row view for the position and reads its title.
     */
    private static String title(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.dictItemTitle)).getText().toString();
    }

    @Test
    public void downloadThenBrowseOpenAndFavoriteAnEntry() throws Exception {
        // A relative path, so it depends on the working directory the tests run from.
        final DashboardActivity dashboard = tapDictionaryIcon(new File("stubs/server/data"));
        waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(DictionaryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(dashboard.isFinishing());

        DictionaryActivity dictionary = Robolectric.buildActivity(DictionaryActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) dictionary.findViewById(R.id.SCHEDULE);
        // The served dictionary has 8 entries, with Aarão first.
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("Aarão", title(list, 0));

        // A lower-case query with accents still matches exactly one row.
        type(dictionary, "abraão", 1);
        assertEquals("Abraão", title(list, 0));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detailIntent = shadowOf(dictionary).getNextStartedActivity();
        assertEquals(DictionaryDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        DictionaryDetailActivity detail = Robolectric.buildActivity(DictionaryDetailActivity.class, detailIntent).setup().get();
        assertEquals("Abraão", ((TextView) detail.findViewById(R.id.dictionaryDetailTitle)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.dictionaryDetailText)).getText().toString().startsWith("Pai do povo hebreu"));
        // Abraão is the third of the eight entries in the detail pager.
        assertEquals("3 / 8", ((TextView) detail.findViewById(R.id.dictionaryDetailPagination)).getText().toString());
        detail.findViewById(R.id.dictionaryDetailFavorite).performClick();
        assertEquals(dictionary.getString(R.string.remove_from_favorites),
                ((TextView) detail.findViewById(R.id.dictionaryDetailFavorite)).getText().toString());
        // Next moves to the fourth entry.
        detail.findViewById(R.id.dictionaryDetailNext).performClick();
        assertEquals("Adão", ((TextView) detail.findViewById(R.id.dictionaryDetailTitle)).getText().toString());

        // A new DictionaryActivity reads favourites from storage, and pager page 1 shows them.
        DictionaryActivity again = Robolectric.setupActivity(DictionaryActivity.class);
        ((androidx.viewpager.widget.ViewPager) again.findViewById(R.id.dictionaryPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView favorites = (ListView) again.findViewById(android.R.id.list);
        assertEquals(1, favorites.getAdapter().getCount());
        assertEquals("Abraão", favorites.getAdapter().getItem(0));
    }

    /** The filter ignores case and accents on both sides, by typing or by voice; clearing shows all. */
    @Test
    public void filterByTypingAndByVoice() throws Exception {
        DictionaryActivity dictionary = installedDictionary(true);
        // ADAO matches Adão, so case and accents are ignored. Below, ab matches Abel and Abraão,
        // which gives 2 rows.
        type(dictionary, "ADAO", 1);
        type(dictionary, "", 8);
        type(dictionary, "ab", 2);
        // The clear button empties the search box, so all 8 rows return.
        dictionary.findViewById(R.id.clearSearchCriteria).performClick();
        type(dictionary, "", 8);

        dictionary.findViewById(R.id.sttButton).performClick();
        Intent speech = shadowOf(dictionary).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        ArrayList<String> heard = new ArrayList<String>();
        heard.add("Belém");
        // The recognizer hands back Belém. The box then shows Belem without the accent, and it
        // still matches one row.
        shadowOf(dictionary).receiveResult(speech, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        final ListAdapter adapter = ((ListView) dictionary.findViewById(R.id.SCHEDULE)).getAdapter();
        waitFor(() -> adapter.getCount() == 1);
        assertEquals("Belem", ((EditText) dictionary.findViewById(R.id.inputSearch)).getText().toString());
    }

    /** Without the multi-level setting a tap only remembers the entry; no icon saved is no crash. */
    @Test
    public void tapOpensTheEntryOnlyWhenMultiLevelIsAllowed() throws Exception {
        DictionaryActivity dictionary = installedDictionary(false);
        ListView list = (ListView) dictionary.findViewById(R.id.SCHEDULE);
        // Position 4 is Belém, id 5. With multi-level off nothing is started, but its id is saved
        // in currentIdIntDictionary.
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
        assertNull(shadowOf(dictionary).getNextStartedActivity());
        assertEquals(5, prefs().getInt("currentIdIntDictionary", 0));
    }

    @Test
    public void failedUnzipShowsTheErrorAndSavesNothing() throws Exception {
        File data = Files.createTempDirectory("data").toFile();
        new File(data, "dictionaries").mkdirs();
        // A file that is not a zip at the archive path lets the download succeed and makes
        // extraction fail.
        Files.write(new File(data, "dictionaries/dicionario_pt.zip").toPath(), "not a zip".getBytes());
        final DashboardActivity dashboard = tapDictionaryIcon(data);
        final AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        // The error alert takes the progress dialog's place as the latest dialog, so that change
        // marks the end of the attempt.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != progress);
        assertFalse(progress.isShowing());
        assertEquals(dashboard.getString(R.string.exception_unzip_file),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        // An empty table name shows that the failed install saved nothing.
        assertEquals("", prefs().getString("tableNameStringDictionary", ""));
    }

    @Test
    public void missingDictionarySaysItCouldNotBeDownloaded() throws Exception {
        // An empty data folder gives the server nothing to send for the dictionary.
        final DashboardActivity dashboard = tapDictionaryIcon(Files.createTempDirectory("data").toFile());
        final AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != progress);
        assertFalse(progress.isShowing());
        assertEquals(dashboard.getString(R.string.translation_not_available),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    /** The dictionary's table as a download leaves it, and DictionaryActivity open on it from the dashboard. */
    private DictionaryActivity installedDictionary(boolean allowMultiLevel) throws Exception {
        // Eight rows with ids 1 to 8, in alphabetical order of palavra, all with fav false.
        File commands = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "dicionario.sql");
        Files.write(commands.toPath(), ("CREATE TABLE dicionario (id INTEGER PRIMARY KEY, fav TEXT, palavra TEXT, descricao TEXT);\n"
                + "INSERT INTO dicionario VALUES (1, 'false', 'Aarão', 'a');\nINSERT INTO dicionario VALUES (2, 'false', 'Abel', 'b');\n"
                + "INSERT INTO dicionario VALUES (3, 'false', 'Abraão', 'c');\nINSERT INTO dicionario VALUES (4, 'false', 'Adão', 'd');\n"
                + "INSERT INTO dicionario VALUES (5, 'false', 'Belém', 'e');\nINSERT INTO dicionario VALUES (6, 'false', 'Canaã', 'f');\n"
                + "INSERT INTO dicionario VALUES (7, 'false', 'Davi', 'g');\nINSERT INTO dicionario VALUES (8, 'false', 'Éden', 'h');\n").getBytes("UTF-8"));
        // Runs the SQL file to build the table the app later reads.
        new DictionaryRepository(RuntimeEnvironment.getApplication(), "dicionario").executeCommands(commands.getPath());
        prefs().putString("tableNameStringDictionary", "dicionario");
        // Decides whether a tap in the list opens the detail screen.
        prefs().putBoolean("allowMultiLevelbooleanDictionary", allowMultiLevel);
        DashboardActivity dashboard = tapDictionaryIcon();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(DictionaryActivity.class.getName(), next.getComponent().getClassName());
        DictionaryActivity dictionary = Robolectric.buildActivity(DictionaryActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return dictionary;
    }

    @Test
    public void aDamagedDictionaryFileListsNoWords() throws Exception {
        DictionaryRepository repository = new DictionaryRepository(RuntimeEnvironment.getApplication(), "dicionario");
        // An HTML error page is saved where the database file is expected, and getAllTitles must
        // then return an empty list.
        File damaged = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "mp3/dicionario_pt.mp3");
        Files.write(damaged.toPath(), "<html>Error</html>".getBytes());
        prefs().putString("tableNameStringDictionary", "dicionario");
        prefs().putString("TRANSLATION_DB_DICTIONARY_PATH", damaged.getPath());
        assertTrue(repository.getAllTitles().isEmpty());
    }
}
