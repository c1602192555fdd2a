/*
 * Opens the main reading screen at a verse tapped in a favorites list. It saves the book, chapter
 * and verse to shared preferences, records the book and chapter as history through
 * BibleRepository, and starts MainActivity with the same three values as string extras.
 * MainActivity is started only when the repository returns a positive verse ID.
 */
package br.com.peldafen.bibliasagrada.almeida.listener;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import br.com.peldafen.bibliasagrada.almeida.activity.MainActivity;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.repository.BibleRepository;
import br.com.lanlelin.utils.ActivityUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;

import java.util.Hashtable;

public class FavoritesOnClickListener implements AdapterView.OnItemClickListener {

    private Activity activity;
    private BibleRepository bibleRepository;
    private SharedPreferencesUtils sharedPreferencesUtil;

    private FavoritesOnClickListener(){

    }

    public FavoritesOnClickListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * Creates the repository on the first tap and reuses it afterwards.
     */
    private BibleRepository getBibleRepository(){
        if(bibleRepository == null){
            bibleRepository = new BibleRepository(activity);
        }
        return bibleRepository;
    }

    /**
     * Creates the preferences helper on the first tap and reuses it afterwards.
     */
    private SharedPreferencesUtils getSpUtil(){
        if(sharedPreferencesUtil == null){
            sharedPreferencesUtil = new SharedPreferencesUtils(activity);
        }
        return sharedPreferencesUtil;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        BibleVerse item = (BibleVerse) adapterView.getItemAtPosition(position);
        // The extras hold strings, so book 1, chapter 3, verse 16 are passed as "1", "3" and "16".
        Hashtable<String, String> ht = new Hashtable<String, String>();
        String bookId = Integer.toString(item.getBookId());
        String chapter = Integer.toString(item.getChapterNumber());
        String verseNumber = Integer.toString(item.getVerseNumber());
        ht.put("BOOK_ID", bookId);
        ht.put("CHAPTER_NUMBER", chapter);
        ht.put("VERSE_NUMBER", verseNumber);

        getSpUtil().putInt("BOOK_ID", item.getBookId());
        getSpUtil().putInt("CHAPTER_NUMBER", item.getChapterNumber());
        getSpUtil().putInt("VERSE_NUMBER", item.getVerseNumber());

        getBibleRepository().updateHistoric(item.getBookId(), item.getChapterNumber());

        // A verse number of 0 or less is looked up as verse 1, while the preferences and extras
        // keep the original number.
        int verse = item.getVerseNumber();
        if(verse <= 0){
            verse = 1;
        }
        int verseId = getBibleRepository().getVerseIdByBookChapterAndVerseNumber(item.getBookId(), item.getChapterNumber(), verse);
        // With no positive ID the tap ends here, but the preference and history writes above have
        // already been made.
        if(verseId > 0){
            ActivityUtils.callActivityWithParams(activity, MainActivity.class, ht);
        }
    }

}
