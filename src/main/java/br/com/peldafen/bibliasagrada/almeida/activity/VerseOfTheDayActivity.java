package br.com.peldafen.bibliasagrada.almeida.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.lanlelin.utils.DateUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.repository.BibleRepository;
import br.com.peldafen.bibliasagrada.almeida.util.AlertDialogUtil;

/**
 * The day's verse, read from the current translation. The verses take turns by day of the year.
 * Offers the daily reminder while it is off.
 */
public class VerseOfTheDayActivity extends AppCompatActivity {

    /** Book, chapter and verse of each verse of the day. */
    static final int[][] VERSES = {
            {1, 1, 1}, {19, 23, 1}, {43, 3, 16}, {1, 1, 27}, {19, 23, 4}, {43, 3, 17}, {19, 23, 6},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verse_of_the_day);
        int[] reference = VERSES[(DateUtils.getDayOfYear() - 1) % VERSES.length];
        BibleVerse verse = new BibleRepository(this).searchForBibleVerseByBookChapterVerse(reference[0], reference[1], reference[2]);
        TextView text = (TextView) findViewById(R.id.verseOfTheDayText);
        if (verse.getVerse() != null) {
            text.setText(verse.getVerse());
            ((TextView) findViewById(R.id.verseOfTheDayReference)).setText(
                    verse.getBookName() + " " + verse.getChapterNumber() + ":" + verse.getVerseNumber());
        } else {
            text.setText(R.string.verse_of_the_day_not_available);
        }

        if (!new SharedPreferencesUtils(this).getBoolean("WORD_OF_DAY_NOTIFICATION", false)) {
            AlertDialogUtil.offerVerseOfDayAlertDialog(this);
        }
    }
}
