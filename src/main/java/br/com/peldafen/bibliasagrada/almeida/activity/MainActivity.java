/*
 * onCreate runs three steps in order: storePositionFromExtras writes any position passed in the
 * intent to preferences, loadChapter reads the position back and fills the list, and
 * setUpVerseActions wires selection and the action buttons. Because loadChapter reads only
 * preferences, the stored values decide what is shown. Selection is kept both on each BibleVerse
 * and in the adapter's list of selected indexes; the tap handler keeps the two in step and
 * endVerseActions clears both. The repository and preferences helper are created on first use.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.List;

import br.com.lanlelin.utils.ClipboardHelper;
import br.com.lanlelin.utils.GooglePlayUtils;
import br.com.lanlelin.utils.ShareUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.lanlelin.utils.ToastUtils;
import br.com.lanlelin.utils.ViewUtils;
import br.com.lanlelin.utils.model.AppInfo;
import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.adapter.MainAdapter;
import br.com.peldafen.bibliasagrada.almeida.constants.BibleConstants;
import br.com.peldafen.bibliasagrada.almeida.listener.ColorButtonOnClickListener;
import br.com.peldafen.bibliasagrada.almeida.listener.RemoveMarkClickListener;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.repository.BibleRepository;
import br.com.peldafen.bibliasagrada.almeida.util.AlertDialogUtil;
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

    /**
     * Created on first use and reused for every preference read and write on this screen.
     */
    private SharedPreferencesUtils getSPUtil() {
        if (sharedPreferencesUtil == null) {
            sharedPreferencesUtil = new SharedPreferencesUtils(this);
        }
        return sharedPreferencesUtil;
    }

    /**
     * Created on first use and shared by loading, favouriting and the other repository calls.
     */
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
        // Must run before loadChapter, which reads the position this step may overwrite.
        storePositionFromExtras();
        loadChapter();
        setUpVerseActions();
    }

    private void storePositionFromExtras() {
        Bundle extras = getIntent().getExtras();
        // BOOK_ID alone decides whether the extras carry a position; chapter and verse default to
        // "1" when absent.
        if (extras == null || extras.getString("BOOK_ID") == null) {
            return;
        }
        // Extras arrive as strings; a non-numeric value makes parseInt throw
        // NumberFormatException.
        getSPUtil().putInt(BibleConstants.BOOK_ID_INT, Integer.parseInt(extras.getString("BOOK_ID")));
        getSPUtil().putInt(BibleConstants.CHAPTER_ID_INT, Integer.parseInt(extras.getString("CHAPTER_NUMBER", "1")));
        getSPUtil().putInt(BibleConstants.VERSE_ID_INT, Integer.parseInt(extras.getString("VERSE_NUMBER", "1")));
    }

    /**
     * Shows the stored chapter and scrolls to the stored verse.
     */
    private void loadChapter() {
        // Defaults to book 1, chapter 1, verse 1 when nothing is stored.
        int book = getSPUtil().getInt(BibleConstants.BOOK_ID_INT, 1);
        int chapter = getSPUtil().getInt(BibleConstants.CHAPTER_ID_INT, 1);
        int verse = getSPUtil().getInt(BibleConstants.VERSE_ID_INT, 1);

        List<BibleVerse> verses = getBibleRepository().searchBibleVerses(book, chapter);
        adapter = new MainAdapter(this, R.layout.verse_item, R.id.historicDescription, verses,
                new HashMap<String, String>());
        listView.setAdapter(adapter);
        // Applies the saved screen mode after the adapter is set.
        ScreenModeUtils.setScreenModeInView(ScreenModeUtils.getScreenMode(getSPUtil()), listView);
        // The title is the first verse's book name plus the chapter number; an empty chapter
        // leaves the previous title.
        if (!verses.isEmpty()) {
            setTitle(verses.get(0).getBookName() + " " + chapter);
        }
        // Verse numbers are 1-based and list positions 0-based, so verse 16 selects position 15;
        // max keeps a stored 0 at position 0.
        listView.setSelection(Math.max(verse - 1, 0));
    }

    /**
     * A tap selects or unselects a verse. While verses are selected the actions bar replaces the
     * filter bar and the footer: mark (the colour palette), note, favourite, copy and share.
     */
    private void setUpVerseActions() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the verse's own flag, then adds or removes the position in the adapter, so
                // both stay in step.
                BibleVerse verse = adapter.getItem(position);
                verse.setSelected(!verse.isSelected());
                if (verse.isSelected()) {
                    adapter.selectItem(position);
                } else {
                    adapter.unselectItem(position);
                }
                adapter.notifyDataSetChanged();
                // The bar shows while at least one verse is selected and hides when the last one
                // is unselected.
                showVerseActions(adapter.getNumberOfSelectedItems() > 0);
            }
        });
        // Button i (0-based) gets mark colour i + 1, so the palette uses colours 1 to 7 and
        // remove_mark below uses 0.
        int[] colors = {R.id.color_1, R.id.color_2, R.id.color_3, R.id.color_4, R.id.color_5, R.id.color_6, R.id.color_7};
        for (int i = 0; i < colors.length; i++) {
            findViewById(colors[i]).setOnClickListener(new ColorButtonOnClickListener(this, listView, i + 1));
        }
        findViewById(R.id.remove_mark).setOnClickListener(new RemoveMarkClickListener(this, listView, 0));
        findViewById(R.id.action_mark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only reveals the palette; the colour listeners do the marking.
                findViewById(R.id.color_palete).setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.action_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A note applies only to the first index in the selection list, even when several
                // verses are selected.
                int position = adapter.getSelectedIndexes().get(0);
                View row = ViewUtils.getViewByPosition(position, listView);
                AlertDialogUtil.showAnnotationDialog(MainActivity.this, adapter.getItem(position),
                        (Button) row.findViewById(R.id.btnSeeAnnotation), (TextView) row.findViewById(R.id.annotation));
                endVerseActions();
            }
        });
        findViewById(R.id.action_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only adds favourites and never removes them; the model flag is set to the string
                // "true" as well, so rows can redraw without reloading.
                for (int position : adapter.getSelectedIndexes()) {
                    BibleVerse verse = adapter.getItem(position);
                    getBibleRepository().updateFavorite(verse.getBookId(), verse.getChapterNumber(), verse.getVerseNumber(), true);
                    verse.setFavorited(Boolean.toString(true));
                }
                ToastUtils.showShort(MainActivity.this, getString(R.string.added_to_favorites));
                endVerseActions();
            }
        });
        findViewById(R.id.action_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardHelper.copyToClipboard(MainActivity.this, selectedVersesText(), getString(R.string.verses_copied));
                endVerseActions();
            }
        });
        findViewById(R.id.action_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // AppInfo is rebuilt on each share from string resources and this package's Play
                // Store URL.
                AppInfo appInfo = new AppInfo();
                appInfo.setAppName(getString(R.string.app_name));
                appInfo.setAppPlatformDescription(getString(R.string.share_platform_description));
                appInfo.setBy(getString(R.string.share_by));
                appInfo.setPublisherName(getString(R.string.share_publisher_name));
                appInfo.setPackageName(getPackageName());
                appInfo.setAppUrl(GooglePlayUtils.getGooglePlayUrl(getPackageName()));
                ShareUtils.shareEverything(MainActivity.this, selectedVersesText(), R.drawable.ic_launcher, appInfo,
                        getString(R.string.share_via), adapter.getLocaleCode(), 1.0f, AlertDialogUtil.getSavedThemeColor(MainActivity.this));
                endVerseActions();
            }
        });
    }

    /**
     * The actions bar excludes the filter bar and the footer; hiding the actions also hides the
     * colour palette, so it starts closed the next time the bar appears.
     */
    private void showVerseActions(boolean show) {
        findViewById(R.id.menu_actions).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.filter).setVisibility(show ? View.GONE : View.VISIBLE);
        findViewById(R.id.footer).setVisibility(show ? View.GONE : View.VISIBLE);
        if (!show) {
            findViewById(R.id.color_palete).setVisibility(View.GONE);
        }
    }

    /**
     * The flags are reset by walking the index list, so the list may be cleared only afterwards;
     * clearing the returned list is what empties the adapter's selection.
     */
    private void endVerseActions() {
        for (int position : adapter.getSelectedIndexes()) {
            adapter.getItem(position).setSelected(false);
        }
        adapter.getSelectedIndexes().clear();
        adapter.notifyDataSetChanged();
        showVerseActions(false);
    }

    /**
     * The book and chapter, then each selected verse with its number ("16. For God so loved...").
     */
    private String selectedVersesText() {
        // Needs at least one selected index, as get(0) would fail on none; the actions that call
        // this are shown only while a verse is selected.
        List<Integer> positions = adapter.getSelectedIndexes();
        BibleVerse first = adapter.getItem(positions.get(0));
        StringBuilder text = new StringBuilder(first.getBookName() + " " + first.getChapterNumber());
        for (int position : positions) {
            text.append("\n").append(adapter.getItem(position).getVerse());
        }
        return text.toString();
    }
}
