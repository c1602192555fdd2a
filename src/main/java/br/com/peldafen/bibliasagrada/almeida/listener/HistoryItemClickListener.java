/*
 * Opens the main reading screen at a verse picked from the history list. The clicked VerseItem
 * supplies the book, chapter and verse. These are written to shared preferences, added again to
 * history and packed as strings into the params passed to the launched activity. The launch
 * happens only when the repository counts at least one verse for that location.
 */
package br.com.peldafen.bibliasagrada.almeida.listener;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import br.com.peldafen.bibliasagrada.almeida.activity.MainActivity;
import br.com.peldafen.bibliasagrada.almeida.model.VerseItem;
import br.com.peldafen.bibliasagrada.almeida.repository.BibleVerseRepository;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.SharedPreferencesUtils;

import java.util.Hashtable;

public class HistoryItemClickListener implements AdapterView.OnItemClickListener{

	private Activity activity;
	private BibleVerseRepository repository;
	private SharedPreferencesUtils settings;
	
	private HistoryItemClickListener(){
		
	}
	
	public HistoryItemClickListener(Activity activity){
		
		this.activity=activity;
	}
	
	/**
	 * The repository and settings are both created on first use, so constructing the listener does
	 * no database or preference work.
	 */
	private BibleVerseRepository getRepository(){
    	
    	if(this.repository==null){
    		repository = new BibleVerseRepository(this.activity);
    	}
    	
    	return this.repository;
    }
	
	private SharedPreferencesUtils getSettings(){
    	
    	if(this.settings==null){
    		settings = new SharedPreferencesUtils(this.activity);
    	}
    	
    	return this.settings;
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		VerseItem verseItem = (VerseItem) parent.getItemAtPosition(position);
        
        Hashtable<String,String> params = new Hashtable<String, String>();
        String book = Integer.toString(verseItem.getBookId());
        String chapter = Integer.toString(verseItem.getChapterId());
        String verse = Integer.toString(verseItem.getVerseNumber());
        params.put("BOOK_ID", book);
        params.put("CHAPTER_NUMBER", chapter);
        params.put("VERSE_NUMBER", verse);
        
        // These are saved before the launch check, so the stored position and the history entry
        // are updated even when the launch below is skipped.
        getSettings().putInt("BOOK_ID", verseItem.getBookId());
        getSettings().putInt("CHAPTER_NUMBER", verseItem.getChapterId());
        getSettings().putInt("VERSE_NUMBER", verseItem.getVerseNumber());
        
        this.getRepository().addHistory(verseItem.getBookId(), verseItem.getChapterId(), verseItem.getVerseNumber());
        
        int verseNumber = verseItem.getVerseNumber();
        // A verse number of 0 or less is checked as verse 1. For example, an entry with verse 0
        // still opens if its chapter has verses, while the params and preferences keep the
        // original number.
        if(verseNumber<=0) verseNumber = 1;
        
        int countVerses = this.getRepository().countVerses(verseItem.getBookId(), verseItem.getChapterId(), verseNumber);
        
        if(countVerses>0)
        	IntentLauncher.launch(activity, MainActivity.class, params);
		
	}

}
