/*
 * Drives the Bible-reading flow under Robolectric: a dashboard icon opening the book/chapter/verse
 * picker, the picker's three ViewPager tabs, the reader MainActivity it starts, and
 * BibleRepository, which holds history, verses and favourites. Cases write preference keys such as
 * BOOK_ID_INT, SORT_BOOK_ORDER or TRANSLATION_DB_VERSE_FILE_PATH before building an activity or
 * repository, so those objects read the values when they are created. The helpers locate a tab's
 * fragment view and render book rows. idle() runs after each click so that posted work, such as a
 * page change, has happened before the next assertion.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.model.HistoricItem;
import br.com.peldafen.bibliasagrada.almeida.repository.BibleRepository;
import br.com.peldafen.bibliasagrada.almeida.util.SetDefaultLanguagePropertiesUtils;

@RunWith(RobolectricTestRunner.class)
public class ReadTheBibleTest {

    /**
     * Preferences wrapper, recreated before each case; anything written through it is read by the
     * activities and repositories built afterwards in that case.
     */
    private SharedPreferencesUtils prefs;

    @Before
    public void setUp() {
        // Nulls the static held by SetDefaultLanguagePropertiesUtils before each case, so the
        // object left by an earlier case is not carried into this one.
        SetDefaultLanguagePropertiesUtils.sharedPreferencesUtil = null;
        prefs = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        // Runs all work posted to the main looper so far, such as pager moves and fragment updates
        // triggered by a click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the view of the first attached fragment of the given type that has one; fragments
     * whose view is still null are skipped, and if none match, the case fails with an
     * AssertionError naming the type.
     */
    private static View tab(SelectBookChapterVerseTabActivity picker, Class<? extends Fragment> type) {
        for (Fragment fragment : picker.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static ListView books(SelectBookChapterVerseTabActivity picker) {
        return (ListView) tab(picker, ShowBooksTabActivity.class).findViewById(R.id.listView);
    }

    private static String bookName(ListView books, int position) {
        // Builds a fresh row from the adapter instead of reading a ListView child, so off-screen
        // positions such as 42 or 65 can still be read.
        View row = books.getAdapter().getView(position, null, books);
        return ((TextView) row.findViewById(R.id.bookName)).getText().toString();
    }

    @Test
    public void dashboardIconOpensThePicker() {
        // tapDashboardIcon is the helper in VerseOfTheDayActivityTest; it is given the read_bible
        // label and returns the intent that the icon fires.
        assertEquals(SelectBookChapterVerseTabActivity.class.getName(),
                VerseOfTheDayActivityTest.tapDashboardIcon(RuntimeEnvironment.getApplication().getString(R.string.read_bible)).getComponent().getClassName());
    }

    @Test
    public void pickBookChapterAndVerseThenReadTheChapter() {
        Robolectric.setupActivity(SplashActivity.class);
        SelectBookChapterVerseTabActivity picker = Robolectric.setupActivity(SelectBookChapterVerseTabActivity.class);
        idle();
        ViewPager pager = (ViewPager) picker.findViewById(R.id.viewpager);

        ListView books = books(picker);
        // Positions are zero-based and book ids one-based: row 42 is John, which the history check
        // below records as book id 43.
        assertEquals("John", bookName(books, 42));
        // The row index is passed as both position and id; after idling, the pager should have
        // moved from the books tab to tab 1, the chapters tab.
        books.performItemClick(books.getAdapter().getView(42, null, books), 42, 42);
        idle();
        assertEquals(1, pager.getCurrentItem());

        // Chapter and verse buttons are looked up by a view id equal to their number, so id 3 is
        // chapter 3 and id 16 below is verse 16.
        tab(picker, ShowChaptersToReadActivity.class).findViewById(3).performClick();
        idle();
        assertEquals(2, pager.getCurrentItem());

        tab(picker, ShowVersesTabActivity.class).findViewById(16).performClick();
        // The verse click starts MainActivity with VERSE_NUMBER as a String extra; Robolectric
        // only records the intent, so it is launched by hand below.
        Intent reader = shadowOf(picker).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("16", reader.getStringExtra("VERSE_NUMBER"));

        // Picking the verse also writes one history entry, holding the book id and chapter but
        // checked here without the verse.
        List<HistoricItem> history = new BibleRepository(picker).searchHistoric();
        assertEquals(1, history.size());
        assertEquals(43, history.get(0).getBookId());
        assertEquals(3, history.get(0).getChapterNumber());

        // The reader is built from the captured intent, so it opens on the picker's choice rather
        // than on stored preferences.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, reader).setup().get();
        idle();
        ListView verses = (ListView) main.findViewById(R.id.verses);
        // John 3 has 36 rows; verse 16 is row 15, and the list is scrolled so that this row is the
        // first one visible.
        assertEquals(36, verses.getCount());
        assertEquals(15, verses.getFirstVisiblePosition());
        View row = verses.getAdapter().getView(15, null, verses);
        assertEquals("16. For God so loved the world, that he gave his only begotten Son, that whosoever believeth in him should not perish, but have everlasting life.",
                ((TextView) row.findViewById(R.id.historicDescription)).getText().toString());
        assertEquals("John 3", main.getTitle().toString());
    }

    @Test
    public void readerWithoutExtrasShowsTheStoredPosition() {
        // With no intent extras, the reader falls back to these stored keys; book 19, chapter 23
        // gives 6 rows, the first containing "my shepherd".
        prefs.putInt("BOOK_ID_INT", 19);
        prefs.putInt("CHAPTER_ID_INT", 23);
        prefs.putInt("VERSE_ID_INT", 1);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView verses = (ListView) main.findViewById(R.id.verses);
        assertEquals(6, verses.getCount());
        assertTrue(((TextView) verses.getAdapter().getView(0, null, verses).findViewById(R.id.historicDescription))
                .getText().toString().contains("my shepherd"));
    }

    @Test
    public void booksInBibleOrderOrSortedByName() {
        ListView books = books(Robolectric.setupActivity(SelectBookChapterVerseTabActivity.class));
        // All 66 books are listed in Bible order, with Portuguese names while no
        // TRANSLATION_LOCALE_CODE has been set, so Gênesis comes first.
        assertEquals(66, books.getCount());
        assertEquals("Gênesis", bookName(books, 0));

        // Sorting by name with English names puts the numbered "1 Chronicles" first, "Acts" at 17
        // and "Zephaniah" last at 65; a new picker is set up so it reads the changed keys.
        prefs.putBoolean("SORT_BOOK_ORDER", true);
        prefs.putString("TRANSLATION_LOCALE_CODE", "en");
        books = books(Robolectric.setupActivity(SelectBookChapterVerseTabActivity.class));
        assertEquals("1 Chronicles", bookName(books, 0));
        assertEquals("Acts", bookName(books, 17));
        assertEquals("Zephaniah", bookName(books, 65));
    }

    @Test
    public void verseTabOpensNothingWhenTheVerseIsMissing() {
        // A path to a file that does not exist makes the verse-id lookup return 0 instead of
        // failing.
        prefs.putString("TRANSLATION_DB_VERSE_FILE_PATH", "/nonexistent/en_kjv.mp3");
        assertEquals(0, new BibleRepository(RuntimeEnvironment.getApplication()).getVerseIdByBookChapterAndVerseNumber(43, 3, 16));
        // With the key cleared, the repository reads its default translation, where 43:3:16
        // resolves and verse 37, past the 36-verse chapter, gives 0.
        prefs.putString("TRANSLATION_DB_VERSE_FILE_PATH", null);
        BibleRepository repository = new BibleRepository(RuntimeEnvironment.getApplication());
        assertEquals(43003016, repository.getVerseIdByBookChapterAndVerseNumber(43, 3, 16));
        assertEquals(0, repository.getVerseIdByBookChapterAndVerseNumber(43, 3, 37));

        // Stores John 3 as the current position, so the verses tab opened below lists that
        // chapter's verse buttons.
        prefs.putInt("BOOK_ID_INT", 43);
        prefs.putInt("CHAPTER_ID_INT", 3);
        SelectBookChapterVerseTabActivity picker = Robolectric.setupActivity(SelectBookChapterVerseTabActivity.class);
        ((ViewPager) picker.findViewById(R.id.viewpager)).setCurrentItem(2);
        idle();
        // The bad path is set only after the verse tab is built, so button 16 exists but its
        // lookup returns 0, and no activity is started.
        prefs.putString("TRANSLATION_DB_VERSE_FILE_PATH", "/nonexistent/en_kjv.mp3");
        tab(picker, ShowVersesTabActivity.class).findViewById(16).performClick();
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    /** A damaged translation file reads no verses, and the user's favourites stay. */
    @Test
    public void aDamagedTranslationReadsNothingAndKeepsTheFavourites() throws Exception {
        BibleRepository repository = new BibleRepository(RuntimeEnvironment.getApplication());
        // The favourite is stored before the translation path changes, so it can be looked up
        // again afterwards.
        repository.updateFavorite(43, 3, 16, true);
        File damaged = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "mp3/en_bad.mp3");
        // The file holds HTML text rather than a database, so reading verses from it must fail.
        Files.write(damaged.toPath(), "<html>Error</html>".getBytes());
        prefs.putString("TRANSLATION_DB_VERSE_FILE_PATH", damaged.getPath());
        // The search returns an empty list for the unreadable file instead of throwing.
        assertTrue(repository.searchBibleVerses(43, 3).isEmpty());
        prefs.putString("TRANSLATION_DB_VERSE_FILE_PATH", null);
        // With the path cleared, the favourite stored at the start is still the only one found.
        assertEquals(1, repository.searchForFavorites(0, 0).size());
    }
}
