/*
 * Robolectric tests of the topics feature. The first test drives the screens: dashboard, then the
 * topic list, then a search filter, then one topic's verses. The other two tests call
 * ListOfListRepository directly. One uses a SQLite file built by hand to check how verse numbers
 * are read. The other uses a translation file that is not a database. Verse text is read from the
 * translation database named by the TRANSLATION_DB_VERSE_FILE_PATH preference, and the .mp3 files
 * under dataDir/mp3 are such databases.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.model.DashboardIcon;
import br.com.peldafen.bibliasagrada.almeida.model.TopicVerse;
import br.com.peldafen.bibliasagrada.almeida.repository.ListOfListRepository;

@RunWith(RobolectricTestRunner.class)
public class TopicsTest {

    /**
     * Finds the view with the given id inside a list row, casts it to a TextView and returns its
     * text.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void browseTopicsAndReadATopicsVerses() throws Exception {
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(dashboard);
        // The Portuguese locale and the pt_alm database set here are why the topic screen later
        // shows "João 3:16" with Portuguese text.
        prefs.putString("TRANSLATION_LOCALE_CODE", "pt");
        prefs.putString("TRANSLATION_DB_VERSE_FILE_PATH", dashboard.getApplicationInfo().dataDir + "/mp3/pt_alm.mp3");
        GridView grid = (GridView) dashboard.findViewById(R.id.dashboard_grid);
        // Clicks every icon whose id is the topics string, so the dashboard should queue exactly
        // one start for the assertion below to read.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DashboardIcon) grid.getAdapter().getItem(i)).getId() == R.string.topics) {
                grid.performItemClick(null, i, i);
            }
        }
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ListOfListActivity.class.getName(), next.getComponent().getClassName());

        // The captured intent is passed on so the list activity gets whatever extras the dashboard
        // put in it.
        ListOfListActivity topics = Robolectric.buildActivity(ListOfListActivity.class, next).setup().get();
        assertEquals("Topics", topics.getTitle().toString());
        // Runs the tasks queued on the main looper so the topic list is filled before it is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) topics.findViewById(R.id.SCHEDULE);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Comfort", text(list.getAdapter().getView(0, null, list), R.id.dictItemTitle));

        ((EditText) topics.findViewById(R.id.inputSearch)).setText("LOVE");
        final ListAdapter adapter = list.getAdapter();
        // Filtering may finish later, so the test polls until exactly one row is left; the adapter
        // is held in a final local so the lambda can use it.
        DictionaryTest.waitFor(() -> adapter.getCount() == 1);
        View row = adapter.getView(0, null, list);
        assertEquals("God's love", text(row, R.id.dictItemTitle));
        list.performItemClick(row, 0, 0);
        Intent opened = shadowOf(topics).getNextStartedActivity();
        assertEquals(ListOfList2Activity.class.getName(), opened.getComponent().getClassName());

        ListOfList2Activity topic = Robolectric.buildActivity(ListOfList2Activity.class, opened).setup().get();
        assertEquals("God's love", topic.getTitle().toString());
        ListView verses = (ListView) topic.findViewById(R.id.topicVerses);
        assertEquals(2, verses.getAdapter().getCount());
        View first = verses.getAdapter().getView(0, null, verses);
        assertEquals("João 3:16", text(first, R.id.topicVerseReference));
        assertTrue(text(first, R.id.topicVerseText).startsWith("Porque Deus amou o mundo"));
    }

    /** A malformed verse number skips that verse only; a range reads each of its verses. */
    @Test
    public void aBadVerseNumberSkipsOnlyThatVerse() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File dir = new File(activity.getApplicationInfo().dataDir, "mp3");
        dir.mkdirs();
        // A real SQLite file with an .mp3 name is created where the repository looks for the name
        // it is given.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "test_temas.mp3"), null);
        db.execSQL("create table versiculo_tema (id INTEGER, id_tema INTEGER, id_livro INTEGER, capitulo INTEGER, numero TEXT)");
        // All three rows belong to topic 9. "3,5" is not a valid number or range and is dropped.
        // "16-17" is a range, and both its verses go into one entry. "1" is a single verse. That
        // leaves 2 entries.
        db.execSQL("insert into versiculo_tema values (1, 9, 43, 3, '3,5'), (2, 9, 43, 3, '16-17'), (3, 9, 19, 23, '1')");
        db.close();
        ListOfListRepository repository = new ListOfListRepository(activity, "test_temas.mp3");
        List<TopicVerse> verses = repository.updateTopicVerseText(repository.getTopicVerseByCategory(9));
        assertEquals(2, verses.size());
        // In a range, each verse's text is prefixed with its number wrapped in closing font and
        // bold tags; the single verse on the next check is plain text with no number.
        assertTrue(verses.get(0).getText().contains("16. </font></b>For God so loved the world"));
        assertTrue(verses.get(0).getText().contains("17. </font></b>"));
        assertEquals("The LORD is my shepherd; I shall not want.", verses.get(1).getText());
    }

    @Test
    public void aDamagedTranslationGivesATopicNoVerses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListOfListRepository repository = new ListOfListRepository(activity, "temas.mp3");
        File damaged = new File(activity.getApplicationInfo().dataDir, "mp3/en_bad.mp3");
        // HTML written where a database is expected; the repository must give an empty list
        // instead of throwing.
        Files.write(damaged.toPath(), "<html>Error</html>".getBytes());
        new SharedPreferencesUtils(activity).putString("TRANSLATION_DB_VERSE_FILE_PATH", damaged.getPath());
        assertTrue(repository.updateTopicVerseText(Collections.singletonList(new TopicVerse(1, 9, 43, 3, "16", null))).isEmpty());
    }
}
