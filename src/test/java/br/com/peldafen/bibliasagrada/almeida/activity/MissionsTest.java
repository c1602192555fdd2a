/*
 * Robolectric tests for the missions screen, which lists the stops of Paul's journeys. The tests
 * open it from the dashboard and switch journeys with its buttons, reading row titles through the
 * adapter. They check that a stop's verse button starts the reader with book, chapter and verse
 * extras, records one history entry and saves the tapped index. They also drive MissionAdapter
 * directly with SimplePlace items to cover row recycling and stops that name only a chapter.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.adapter.MissionAdapter;
import br.com.peldafen.bibliasagrada.almeida.model.HistoricItem;
import br.com.peldafen.bibliasagrada.almeida.repository.BibleRepository;
import br.com.vallerio.models.SimplePlace;

@RunWith(RobolectricTestRunner.class)
public class MissionsTest {

    /**
     * Reuses the dashboard tap helper from VerseOfTheDayActivityTest with the missions label, then
     * builds the screen from the intent that tap produced.
     */
    private static MissionActivity openFromDashboard() {
        Intent intent = VerseOfTheDayActivityTest.tapDashboardIcon(RuntimeEnvironment.getApplication().getString(R.string.missions));
        return Robolectric.buildActivity(MissionActivity.class, intent).setup().get();
    }

    /**
     * Passes no convertView, so every call inflates and binds a fresh row, even for positions the
     * ListView has not laid out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Walks getCount, which covers every item and not just the visible rows, and collects each
     * row's title text in list order.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /**
     * On a fresh start the first journey shows: 15 stops, and index 13 (stop 14, Attalia) reads
     * Acts 14:25. Each button replaces the list. The third journey's numbering runs from 1 to 31,
     * so index 19 is stop 20. The Rome button also changes the heading text and stores 4 as the
     * selected mission id.
     */
    @Test
    public void eachJourneyListsItsStopsInOrder() {
        MissionActivity missions = openFromDashboard();
        assertEquals("Paul's journeys", missions.getTitle().toString());
        ListView list = (ListView) missions.findViewById(R.id.missionList);
        assertEquals(Arrays.asList("1 - Antioch", "2 - Seleucia", "3 - Salamis", "4 - Paphos", "5 - Perga",
                "6 - Antioch in Pisidia", "7 - Iconium", "8 - Lystra", "9 - Derbe", "10 - Lystra", "11 - Iconium",
                "12 - Antioch in Pisidia", "13 - Perga", "14 - Attalia", "15 - Antioch"), titles(list));
        assertEquals("Acts 14:25", ((TextView) row(list, 13).findViewById(R.id.readVerse)).getText().toString());

        missions.findViewById(R.id.missionSecond).performClick();
        List<String> second = titles(list);
        assertEquals(19, second.size());
        assertEquals("1 - Jerusalem", second.get(0));
        assertEquals("19 - Caesarea", second.get(18));

        missions.findViewById(R.id.missionThird).performClick();
        List<String> third = titles(list);
        assertEquals(31, third.size());
        assertEquals("20 - Troas", third.get(19));
        assertEquals("31 - Jerusalem", third.get(30));

        missions.findViewById(R.id.missionRome).performClick();
        List<String> rome = titles(list);
        assertEquals(10, rome.size());
        assertEquals("1 - Caesarea", rome.get(0));
        assertEquals("10 - Rome", rome.get(9));
        assertEquals(missions.getString(R.string.mission_rome),
                ((TextView) missions.findViewById(R.id.missionTitle)).getText().toString());
        // The default of 0 means a missing key would fail the assertion, so the id must actually
        // be stored.
        assertEquals(4, new SharedPreferencesUtils(missions).getInt("MISSION_SELECTED_ID", 0));
    }

    /**
     * The last-read position is set to book 43, chapter 3 before the screen starts. The asserted
     * 44 and 14 then show that the button's extras come from the stop, not from those stored
     * values.
     */
    @Test
    public void aStopsButtonOpensItsVerseRecordsItAndIsRemembered() {
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        prefs.putInt("BOOK_ID_INT", 43);
        prefs.putInt("CHAPTER_ID_INT", 3);
        MissionActivity missions = Robolectric.setupActivity(MissionActivity.class);
        ListView list = (ListView) missions.findViewById(R.id.missionList);
        // Index 13 is the Attalia stop, whose verse is Acts 14:25.
        row(list, 13).findViewById(R.id.readVerse).performClick();

        // The extras are strings: book 44, chapter 14, verse 25, which match the row's Acts 14:25
        // label.
        Intent reader = shadowOf(missions).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("44", reader.getStringExtra("BOOK_ID"));
        assertEquals("14", reader.getStringExtra("CHAPTER_NUMBER"));
        assertEquals("25", reader.getStringExtra("VERSE_NUMBER"));

        // Exactly one history entry is expected, holding the stop's book and chapter, so the click
        // records the reading once.
        List<HistoricItem> history = new BibleRepository(missions).searchHistoric();
        assertEquals(1, history.size());
        assertEquals(44, history.get(0).getBookId());
        assertEquals(14, history.get(0).getChapterNumber());

        // The reader is built from the same intent and the main looper is drained so its verse
        // list fills. The loop then ORs together a match on verse 25's text over every row.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, reader).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView verses = (ListView) main.findViewById(R.id.verses);
        boolean shown = false;
        for (int i = 0; i < verses.getCount(); i++) {
            shown |= ((TextView) row(verses, i).findViewById(R.id.historicDescription)).getText().toString()
                    .equals("25. And when they had preached the word in Perga, they went down into Attalia:");
        }
        assertTrue(shown);

        // The tapped index 13 is saved under the first journey's key. A new screen, once the
        // looper has run, has row 13 as its first visible row.
        assertEquals(13, prefs.getInt("LAST_SELECTED_MISSION_1_INDEX", 0));
        MissionActivity again = Robolectric.setupActivity(MissionActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(13, ((ListView) again.findViewById(R.id.missionList)).getFirstVisiblePosition());
    }

    /**
     * Row 0 has bookId 0 and must hide the verse button. Its view is then handed back as
     * convertView for row 1, whose button must be visible again. The test therefore fails if the
     * adapter only ever hides the button and never shows it.
     */
    @Test
    public void aRecycledRowShowsTheVerseButtonAgain() {
        SimplePlace noVerse = new SimplePlace(0, 0);
        noVerse.title = "A";
        noVerse.bookId = 0;
        SimplePlace withVerse = new SimplePlace(0, 0);
        withVerse.title = "B";
        MissionAdapter adapter = new MissionAdapter(RuntimeEnvironment.getApplication(), R.layout.mission_row, R.id.title,
                Arrays.asList(noVerse, withVerse));
        View row = adapter.getView(0, null, null);
        assertEquals(View.GONE, row.findViewById(R.id.readVerse).getVisibility());
        row = adapter.getView(1, row, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.readVerse).getVisibility());
    }

    /**
     * A stop with verseNumber 0 still starts an intent, with chapter extra 14. The adapter runs on
     * the application context, so the started intent is read from the application's shadow rather
     * than an activity's.
     */
    @Test
    public void aChapterOnlyStopOpensItsChapter() {
        SimplePlace place = new SimplePlace(0, 0);
        place.title = "A";
        place.bookId = 44;
        place.chapterNumber = 14;
        place.verseNumber = 0;
        new MissionAdapter(RuntimeEnvironment.getApplication(), R.layout.mission_row, R.id.title, Arrays.asList(place))
                .getView(0, null, null).findViewById(R.id.readVerse).performClick();
        Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("14", reader.getStringExtra("CHAPTER_NUMBER"));
    }
}
