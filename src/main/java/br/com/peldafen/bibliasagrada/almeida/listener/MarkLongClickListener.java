/*
 * Handles a long press on a row of the marks list by asking, in a dialog, whether to remove that
 * verse's mark. The row's hidden book, chapter and verse TextViews give the key, which is kept in
 * fields for the confirm callback. That callback unmarks the verse through the repository, removes
 * the item from the list's ListVerseAdapter and shows a flashbar. All dialog texts are looked up
 * through ResourceHelper with the saved locale code. The title bar, buttons and message are
 * colored from the saved theme.
 */
package br.com.peldafen.bibliasagrada.almeida.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.adapter.ListVerseAdapter;
import br.com.peldafen.bibliasagrada.almeida.model.VerseItem;
import br.com.peldafen.bibliasagrada.almeida.repository.BibleVerseRepository;
import br.com.lanlelin.utils.FlashBarHelper;
import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.lanlelin.utils.ResourceHelper;

public class MarkLongClickListener implements AdapterView.OnItemLongClickListener {

	private Activity activity;
	private ListView listView;
	private BibleVerseRepository repository;
	private int position, bookId, chapterId, verseNumber;
	private SharedPreferencesUtils settings;
	
	private MarkLongClickListener(){
		
	}
	
	/**
	 * Creates the preferences wrapper on the first call and returns the same one afterwards.
	 */
	private SharedPreferencesUtils getSettings(){
    	
    	
    	if(this.settings==null){
    		settings = new SharedPreferencesUtils(this.activity);
    	}
    	
    	return this.settings;
    }
	
	public String getTranslationLocale(){
    	
    	// Defaults to "pt" when no locale code has been saved.
    	return getSettings().getString("TRANSLATION_LOCALE_CODE", "pt");
    }
	
	public MarkLongClickListener(Activity activity, ListView listView){
		
		this.activity=activity;
		this.repository = new BibleVerseRepository(this.activity);
		this.listView=listView;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {

		// A saved value of 0 counts as unset and is replaced by the app's theme color resource.
		int color = getSettings().getInt("THEME_COLOR", 0);
    	
    	if(color==0){
    		color = ContextCompat.getColor(this.activity ,R.color.theme);
    	}
		
		TextView verse = (TextView) view.findViewById(R.id.bookId);
		// Throws NumberFormatException unless the row's hidden field holds an integer.
		this.bookId = Integer.valueOf(verse.getText().toString());
		
		verse = (TextView) view.findViewById(R.id.chapterId);
		this.chapterId = Integer.valueOf(verse.getText().toString());
		
		verse = (TextView) view.findViewById(R.id.verseNumber);
		this.verseNumber = Integer.valueOf(verse.getText().toString());

		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		
		String localization = getTranslationLocale();
		
		String yes = ResourceHelper.getString(this.activity, R.string.yes, localization);
		String no = ResourceHelper.getString(this.activity, R.string.no, localization);
    	String mark = ResourceHelper.getString(this.activity, R.string.mark, localization);
    	String wishRemoveFrom = ResourceHelper.getString(this.activity, R.string.wish_remove_from_my_marks, localization);
    	String msgAfterRemove = ResourceHelper.getString(this.activity, R.string.verse_removed_successfuly, localization);
    	
    	
    	View customTitle = LayoutInflater.from(this.activity).inflate(R.layout.custom_dialog_title,null);
    	// The custom title view is attached before its children are filled in; the builder holds
    	// this same view object, so the later edits still show.
    	builder.setCustomTitle(customTitle);
    	
		final TextView titleDialog = (TextView) customTitle.findViewById(R.id.dialogTitle);
		
		LinearLayout background = (LinearLayout) customTitle.findViewById(R.id.dialogTitleBackground);
		background.setBackgroundColor(color);
		
		titleDialog.setText(ResourceHelper.getLocalizedString(this.activity, mark, localization));
		
		builder.setMessage(wishRemoveFrom);
		

		// Set up the buttons
		builder.setNegativeButton(yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// The "yes" label is on the negative button, so this callback removes the
						// mark: false clears it and 0 is passed as the color.
						repository.setMark(bookId, chapterId, verseNumber, false, 0);
						
						VerseItem verse = ((ListVerseAdapter) listView.getAdapter()).getItem(position);
						((ListVerseAdapter) listView.getAdapter()).remove(verse);
						dialog.dismiss();
						
						FlashBarHelper.showTopFlashbar(activity, msgAfterRemove);
					}
				});
		builder.setPositiveButton(no,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		
		AlertDialog alert = builder.create();
		// Recoloring runs after show(), because the message and button views are created only once
		// the dialog is shown.
		alert.show();
		
		((TextView) alert.findViewById(android.R.id.message)).setTextColor(Color.BLACK);
		((Button) alert.findViewById(android.R.id.button1)).setTextColor(color);
		((Button) alert.findViewById(android.R.id.button2)).setTextColor(color);
		((Button) alert.findViewById(android.R.id.button3)).setTextColor(color);
		
		alert.show();

		return true;
	}

}
