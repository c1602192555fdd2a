/*
 * Confirm-button handler that removes a verse's annotation and then reloads the history list shown
 * in the activity. It deletes the annotation through the repository, blanks the annotation on the
 * VerseItem and hides the given button. It then loads the history afresh into a new
 * HistoryAdapter, sets it on the bibleVerseListContent ListView and dismisses the dialog.
 */
package br.com.peldafen.bibliasagrada.almeida.listener;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.adapter.HistoryAdapter;
import br.com.peldafen.bibliasagrada.almeida.model.VerseItem;
import br.com.peldafen.bibliasagrada.almeida.repository.BibleVerseRepository;

import java.util.List;

public class ClearHistoryClickListener implements DialogInterface.OnClickListener{

	private Activity activity;
	private BibleVerseRepository repository;
	private Button button;
	private VerseItem verse;
	
	public ClearHistoryClickListener(Activity activity, Button button, VerseItem verse){
		
		this.button=button;
		this.activity=activity;
		this.repository = new BibleVerseRepository(this.activity);
		this.verse=verse;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	
		this.repository.deleteAnnotation(this.verse.getBookId(), 
				this.verse.getChapterId(), this.verse.getVerseNumber(), null);
	
		// Blanking the model's annotation keeps the in-memory item in step with the deleted
		// database row.
		this.verse.setAnnotation("");
		
		this.button.setVisibility(View.GONE);
		
		//getting the listview parent
		LinearLayout ll = (LinearLayout) this.button.getParent();
	    ListView lv = (ListView) ll.getParent();
	   	    
	    // Reload the history list
	    List<VerseItem> listHistory = this.repository.getHistory();  
	    
	    // A fresh adapter is built from repository data instead of editing the old one, so the
	    // list shows whatever getHistory now returns.
	    HistoryAdapter historyAdapter = new HistoryAdapter(this.activity, R.layout.verse_item
				, R.id.historicDescription, listHistory);
		ListView historyListView = (ListView) this.activity.findViewById(R.id.bibleVerseListContent);
		historyListView.setAdapter(historyAdapter);
	    
		dialog.dismiss();
	}

	
	
}
