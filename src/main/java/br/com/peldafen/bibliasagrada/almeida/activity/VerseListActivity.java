/*
 * Shows one of four verse lists, chosen by the LIST_TYPE int extra: search results, marks,
 * favourites or annotations. onCreate sets the title from that type and sends a tap to
 * FavoritesOnClickListener. For the three personal lists it also adds a long-press listener that
 * deletes. It shows the search bar only for searches and fills the scope spinner. refresh is the
 * one place that queries BibleRepository. It runs on each spinner selection, each search button
 * tap and each onResume.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.adapter.SearchBibleAdapter;
import br.com.peldafen.bibliasagrada.almeida.listener.DeleteAnnotationsFromMyAnnotationsOnItemLongClickListener;
import br.com.peldafen.bibliasagrada.almeida.listener.DeleteFavoritesFromMyFavoritesOnItemLongClickListener;
import br.com.peldafen.bibliasagrada.almeida.listener.DeleteMarksFromMyMarksOnItemLongClickListener;
import br.com.peldafen.bibliasagrada.almeida.listener.FavoritesOnClickListener;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.repository.BibleRepository;

/**
 * Verses found by a search, or the verses I marked, favourited or annotated, within the whole
 * Bible, one testament or one book. A tap opens the verse in the reader; in the personal lists a
 * long press removes the item.
 */
public class VerseListActivity extends AppCompatActivity {

    /**
     * Read with SEARCH as the default, so an intent without this extra opens a search.
     */
    public static final String LIST_TYPE = "LIST_TYPE";
    /**
     * These values index the title array in onCreate, so they must stay 0 to 3 in this order.
     */
    public static final int SEARCH = 0;
    public static final int MARKS = 1;
    public static final int FAVORITES = 2;
    public static final int ANNOTATIONS = 3;

    private int listType;
    private BibleRepository bibleRepository;
    /**
     * The books in spinner order, after the three fixed entries; refresh maps a spinner position
     * back to a book through this list.
     */
    private List<BibleVerse> books;
    private Spinner scope;
    private EditText searchWords;
    private ListView listView;

    /**
     * Puts listType as an int extra, the form onCreate reads it in.
     */
    public static void open(Context context, int listType) {
        context.startActivity(new Intent(context, VerseListActivity.class).putExtra(LIST_TYPE, listType));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verse_list);
        listType = getIntent().getIntExtra(LIST_TYPE, SEARCH);
        bibleRepository = new BibleRepository(this);
        // A listType outside 0 to 3 throws ArrayIndexOutOfBoundsException here.
        setTitle(new int[] {R.string.search, R.string.mark, R.string.favorites, R.string.annotations}[listType]);

        listView = (ListView) findViewById(R.id.verse_list);
        // Set for every list type; only the long-press behaviour differs between them.
        listView.setOnItemClickListener(new FavoritesOnClickListener(this));
        if (listType == MARKS) {
            listView.setOnItemLongClickListener(new DeleteMarksFromMyMarksOnItemLongClickListener(this, listView));
        } else if (listType == FAVORITES) {
            listView.setOnItemLongClickListener(new DeleteFavoritesFromMyFavoritesOnItemLongClickListener(this, listView));
        } else if (listType == ANNOTATIONS) {
            listView.setOnItemLongClickListener(new DeleteAnnotationsFromMyAnnotationsOnItemLongClickListener(this, listView));
        }

        searchWords = (EditText) findViewById(R.id.search_words);
        if (listType == SEARCH) {
            findViewById(R.id.search_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refresh();
                }
            });
        }

        // The scope: the whole Bible, a testament, or one of the books.
        books = bibleRepository.searchForBibleBooks();
        List<String> scopes = new ArrayList<String>();
        scopes.add(getString(R.string.whole_bible));
        scopes.add(getString(R.string.old_testament));
        scopes.add(getString(R.string.new_testament));
        // Added after the three fixed entries, so book k of books sits at spinner position k + 3.
        for (BibleVerse book : books) {
            scopes.add(book.getBookName());
        }
        scope = (Spinner) findViewById(R.id.scope);
        scope.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, scopes));
        scope.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A note or mark may have changed in the reader.
        refresh();
    }

    /**
     * Runs the list's query for the chosen scope: testament 0 (all), 1 (old), 2 (new) or 3 with a
     * book id, as the repository's queries take them.
     */
    private void refresh() {
        int position = scope.getSelectedItemPosition();
        // Position 0, 1 or 2 gives testament 0, 1 or 2 with book id 0. Position 5 gives testament
        // 3 and the id of books.get(2). Math.max turns -1, returned when nothing is selected, into
        // 0, the whole Bible.
        int testament = position < 3 ? Math.max(position, 0) : 3;
        int bookId = position < 3 ? 0 : books.get(position - 3).getBookId();

        List<BibleVerse> verses = new ArrayList<BibleVerse>();
        if (listType == SEARCH) {
            String words = searchWords.getText().toString().trim();
            // A blank query leaves the list empty and skips the query.
            if (words.length() > 0) {
                // The text is trimmed and then split on runs of whitespace, so "  faith   hope "
                // gives faith and hope with no empty words.
                verses = bibleRepository.searchFor(words.split("\\s+"), testament, bookId);
            }
        } else if (listType == MARKS) {
            verses = bibleRepository.searchForMarks(0, testament, bookId);
        } else if (listType == FAVORITES) {
            verses = bibleRepository.searchForFavorites(testament, bookId);
        } else {
            // Annotations, and any other list type, land here.
            verses = bibleRepository.searchForAnnotations(testament, bookId);
        }
        // A new adapter each time replaces the earlier results, even when the list is empty.
        listView.setAdapter(new SearchBibleAdapter(this, R.layout.verse_item, R.id.historicDescription, verses));
    }
}
