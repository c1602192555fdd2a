/*
 * Opens the book, chapter and verse picker, chooses a book, and taps a chapter twice while the
 * interstitial counter is one below its step. It then checks that the counter goes back to 0 and
 * that the picker still moves on to the verses tab. tab() returns the view of the first fragment
 * of the given type that has one, and fails the test when none does.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.util.SetDefaultLanguagePropertiesUtils;

@RunWith(RobolectricTestRunner.class)
public class ChapterTapAdTest {

    private static View tab(SelectBookChapterVerseTabActivity picker, Class<? extends Fragment> type) {
        for (Fragment fragment : picker.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void chapterTapAtTheInterstitialStepWithNoAdStillShowsTheVerseTab() {
        // Cleared so that no instance kept in the static field from an earlier test is used.
        SetDefaultLanguagePropertiesUtils.sharedPreferencesUtil = null;
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        prefs.putInt("INTERSTITIAL_STEP", 2);
        prefs.putInt("SHOW_INTERSTITIAL", 1);
        SelectBookChapterVerseTabActivity picker = Robolectric.setupActivity(SelectBookChapterVerseTabActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ListView books = (ListView) tab(picker, ShowBooksTabActivity.class).findViewById(R.id.listView);
        // getView builds the row at index 42, so the click has a view to pass along, as a real tap
        // on that row would.
        books.performItemClick(books.getAdapter().getView(42, null, books), 42, 42);
        shadowOf(Looper.getMainLooper()).idle();

        // The first tap moves the counter from 1 to 2. On the second tap it meets
        // INTERSTITIAL_STEP 2 and, with no ad loaded, goes back to 0.
        tab(picker, ShowChaptersToReadActivity.class).findViewById(3).performClick();
        assertEquals(2, prefs.getInt("SHOW_INTERSTITIAL", -1));
        tab(picker, ShowChaptersToReadActivity.class).findViewById(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, prefs.getInt("SHOW_INTERSTITIAL", -1));
        // The pager is on page 2 and the verses tab has its view with id 16, so the tap still led
        // on to the verses even though no ad was shown.
        assertEquals(2, ((ViewPager) picker.findViewById(R.id.viewpager)).getCurrentItem());
        assertNotNull(tab(picker, ShowVersesTabActivity.class).findViewById(16));
    }
}
