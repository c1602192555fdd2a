package br.com.peldafen.bibliasagrada.almeida.activity;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.List;

import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.adapter.MainAdapter;
import br.com.peldafen.bibliasagrada.almeida.constants.BibleConstants;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.repository.BibleRepository;
import br.com.peldafen.bibliasagrada.almeida.util.ScreenModeUtils;

/**
 * The reader: the verses of one chapter, opened at the chosen verse. Callers that pass the
 * position as the extras BOOK_ID, CHAPTER_NUMBER and VERSE_NUMBER make it the stored position;
 * otherwise the stored position (BOOK_ID_INT, CHAPTER_ID_INT, VERSE_ID_INT) is read.
 */
public class MainActivity extends AppCompatActivity {

    private SharedPreferencesUtils sharedPreferencesUtil;
    private BibleRepository bibleRepository;
    private ListView listView;
    private MainAdapter adapter;

    private SharedPreferencesUtils getSPUtil() {
        if (sharedPreferencesUtil == null) {
            sharedPreferencesUtil = new SharedPreferencesUtils(this);
        }
        return sharedPreferencesUtil;
    }

    private BibleRepository getBibleRepository() {
        if (bibleRepository == null) {
            bibleRepository = new BibleRepository(this);
        }
        return bibleRepository;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        listView = (ListView) findViewById(R.id.verses);
        storePositionFromExtras();
        loadChapter();
    }

    private void storePositionFromExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras == null || extras.getString("BOOK_ID") == null) {
            return;
        }
        getSPUtil().putInt(BibleConstants.BOOK_ID_INT, Integer.parseInt(extras.getString("BOOK_ID")));
        getSPUtil().putInt(BibleConstants.CHAPTER_ID_INT, Integer.parseInt(extras.getString("CHAPTER_NUMBER", "1")));
        getSPUtil().putInt(BibleConstants.VERSE_ID_INT, Integer.parseInt(extras.getString("VERSE_NUMBER", "1")));
    }

    /**
     * Shows the stored chapter and scrolls to the stored verse.
     */
    private void loadChapter() {
        int book = getSPUtil().getInt(BibleConstants.BOOK_ID_INT, 1);
        int chapter = getSPUtil().getInt(BibleConstants.CHAPTER_ID_INT, 1);
        int verse = getSPUtil().getInt(BibleConstants.VERSE_ID_INT, 1);

        List<BibleVerse> verses = getBibleRepository().searchBibleVerses(book, chapter);
        adapter = new MainAdapter(this, R.layout.verse_item, R.id.historicDescription, verses,
                new HashMap<String, String>());
        listView.setAdapter(adapter);
        ScreenModeUtils.setScreenModeInView(ScreenModeUtils.getScreenMode(getSPUtil()), listView);
        if (!verses.isEmpty()) {
            setTitle(verses.get(0).getBookName() + " " + chapter);
        }
        listView.setSelection(Math.max(verse - 1, 0));
    }
}
