/*
 * Robolectric tests for the personal lists reached from the dashboard: favourites, marks, notes
 * and search share VerseListActivity, and history uses HistoryActivity. Each test seeds data
 * through BibleRepository and opens the screen through the dashboard icon with the given drawable
 * id. It then checks the effect of taps, long presses and scope choices both on the list adapter
 * and in the repository. The main looper is drained after each action so that posted reloads have
 * run.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.model.DashboardIcon;
import br.com.peldafen.bibliasagrada.almeida.repository.BibleRepository;

@RunWith(RobolectricTestRunner.class)
public class PersonalListsTest {

    /**
     * One repository per test instance. It seeds data before a screen starts and checks what
     * remains after a removal.
     */
    private final BibleRepository repository = new BibleRepository(RuntimeEnvironment.getApplication());

    /** Opens the dashboard icon's screen, as a tap on it does. */
    private <T extends android.app.Activity> T fromDashboard(int icon, Class<T> screen) {
        // Matches a grid item by its id, which the tests give as a drawable resource, and clicks
        // it. It asserts the intent's target class and builds that class from the intent, so the
        // screen gets the same extras a tap gives. The looper is then idled so the first load
        // completes.
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        GridView grid = (GridView) dashboard.findViewById(R.id.dashboard_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DashboardIcon) grid.getAdapter().getItem(i)).getId() == icon) {
                grid.performItemClick(null, i, i);
            }
        }
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Idles the main looper before each lookup, so a reload posted by an earlier action has
     * already run when the list is read.
     */
    private static ListView list(VerseListActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) screen.findViewById(R.id.verse_list);
    }

    private static BibleVerse item(ListView list, int position) {
        return (BibleVerse) list.getAdapter().getItem(position);
    }

    /**
     * Calls the list's long-click listener directly with a freshly bound row and the same position
     * as id, as a long press on that row would.
     */
    private static void longPress(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
    }

    /** Answers "yes" in the confirmation dialog: the listeners put "yes" on the negative button. */
    private static void answerYes(int button) {
        // Clicks the given button of the latest alert dialog, then runs the looper so the removal
        // and the list reload finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Selecting a position fires the spinner's listener once the looper runs, which re-queries
     * with the new scope. In these tests position 1 keeps books 1 and 19, position 2 keeps book
     * 43, and 3 + 18 keeps book 19.
     */
    private static void choose(VerseListActivity screen, int scope) {
        ((Spinner) screen.findViewById(R.id.scope)).setSelection(scope);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A single favourite at 43:3:16 lists with its verse text. Clicking it opens the reader with
     * string extras, and a long press confirmed with yes removes it from the list and the
     * repository and shows the removed toast.
     */
    @Test
    public void favouriteListedOpensInTheReaderThenRemoved() {
        repository.updateFavorite(43, 3, 16, true);
        VerseListActivity favourites = fromDashboard(R.drawable.ic_favorites, VerseListActivity.class);
        ListView list = list(favourites);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(16, item(list, 0).getVerseNumber());
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(R.id.historicDescription)).getText().toString().contains("For God so loved"));

        list.performItemClick(row, 0, 0);
        Intent reader = shadowOf(favourites).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("43", reader.getStringExtra("BOOK_ID"));
        assertEquals("3", reader.getStringExtra("CHAPTER_NUMBER"));
        assertEquals("16", reader.getStringExtra("VERSE_NUMBER"));

        longPress(list, 0);
        // For these lists yes is the negative button, while the history dialogs below use the
        // positive one.
        answerYes(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, repository.searchForFavorites(0, 0).size());
        assertEquals(favourites.getString(R.string.verse_removed_successfuly), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void marksTakeTheTestamentAndBookFilterAndALongPressUnmarks() {
        // Three marks in books 1, 43 and 19 with colours 3, 5 and 1, so each scope choice can be
        // told apart by count and book.
        repository.updateMark(1, 1, 1, true, 3);
        repository.updateMark(43, 3, 16, true, 5);
        repository.updateMark(19, 23, 1, true, 1);
        VerseListActivity marks = fromDashboard(R.drawable.ic_marks, VerseListActivity.class);
        ListView list = list(marks);
        assertEquals(3, list.getAdapter().getCount());

        choose(marks, 2);
        assertEquals(1, list(marks).getAdapter().getCount());
        assertEquals(43, item(list(marks), 0).getBookId());
        assertEquals(5, item(list(marks), 0).getMarkColor());

        choose(marks, 1);
        assertEquals(2, list(marks).getAdapter().getCount());

        choose(marks, 3 + 18);
        list = list(marks);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(19, item(list, 0).getBookId());

        longPress(list, 0);
        answerYes(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, list.getAdapter().getCount());
        // After one is unmarked, the other two marks remain in the repository.
        assertEquals(2, repository.searchForMarks(0, 0, 0).size());
    }

    @Test
    public void notesListedWithTheirButtonAndALongPressRemovesOne() {
        // The note with empty text is seeded but not listed, so only the "Light first" verse
        // shows, with its see-note button visible. That button's dialog shows the text in its edit
        // field.
        repository.updateAnnotation(1, 1, 3, "Light first");
        repository.updateAnnotation(43, 3, 16, "");
        VerseListActivity notes = fromDashboard(R.drawable.ic_notes, VerseListActivity.class);
        ListView list = list(notes);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnSeeAnnotation).getVisibility());

        row.findViewById(R.id.btnSeeAnnotation).performClick();
        assertEquals("Light first", ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edit_textView)).getText().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // The long press opens the removal dialog, and its title is checked before yes is pressed.
        longPress(list, 0);
        // The title speaks the translation's language (Portuguese unless another is chosen).
        assertEquals("Minhas anotações",
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialogTitle)).getText().toString());
        answerYes(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, repository.searchForAnnotations(0, 0).size());
    }

    /**
     * Leading, trailing and repeated spaces are ignored, and all three words must match, leaving
     * only book 43, verse 16. Changing the scope reruns the search without another button press:
     * scope 1 finds nothing for those words. After new words are set, choosing book 19 gives one
     * hit in chapter 23.
     */
    @Test
    public void searchFindsAllTheWordsWithinTheChosenScope() {
        VerseListActivity search = fromDashboard(R.drawable.ic_search, VerseListActivity.class);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_bar).getVisibility());
        ((EditText) search.findViewById(R.id.search_words)).setText(" god  loved world ");
        search.findViewById(R.id.search_button).performClick();
        ListView list = list(search);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(43, item(list, 0).getBookId());
        assertEquals(16, item(list, 0).getVerseNumber());

        choose(search, 1);
        assertEquals(0, list(search).getAdapter().getCount());

        ((EditText) search.findViewById(R.id.search_words)).setText("shepherd");
        choose(search, 3 + 18);
        assertEquals(1, list(search).getAdapter().getCount());
        assertEquals(23, item(list(search), 0).getChapterNumber());
    }

    @Test
    public void historyListsReadingsOpensOneRemovesOneAndClears() throws InterruptedException {
        // The 5 ms sleeps give the two readings distinct timestamps, so the newer one, 43:3, lists
        // first and its description ends in " 3:1".
        repository.updateHistoric(1, 1);
        Thread.sleep(5);
        repository.updateHistoric(43, 3);
        Thread.sleep(5);
        HistoryActivity history = fromDashboard(R.drawable.ic_history, HistoryActivity.class);
        ListView list = (ListView) history.findViewById(R.id.history_list);
        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) newest.findViewById(R.id.verse_description)).getText().toString().endsWith(" 3:1"));

        list.performItemClick(newest, 0, 0);
        Intent reader = shadowOf(history).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("43", reader.getStringExtra("BOOK_ID"));
        assertEquals("3", reader.getStringExtra("CHAPTER_NUMBER"));

        // The long press targets position 1, paired with the newest row's view. The assertions
        // that follow only hold if the item click above added a reading of book 43, and yes then
        // removed the book 1 reading, leaving two rows of book 43.
        list.getOnItemLongClickListener().onItemLongClick(list, newest, 1, 1);
        answerYes(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(43, ((BibleVerse) list.getAdapter().getItem(0)).getBookId());
        assertEquals(43, ((BibleVerse) list.getAdapter().getItem(1)).getBookId());

        // Clearing also asks for confirmation on the positive button, and afterwards both the list
        // and the repository must be empty.
        history.findViewById(R.id.clear_history).performClick();
        answerYes(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, repository.searchHistoric().size());
    }
}
