/*
 * Handles a long press on a row of the annotations list by asking, in a dialog, whether to remove
 * that verse's annotation. The row's hidden book, chapter and verse TextViews supply the key. The
 * key is kept in fields so the confirm callback can use it later. On confirmation the annotation
 * is deleted through the repository, the item is removed from the list's ListVerseAdapter and a
 * flashbar reports it. Dialog texts follow the saved translation locale, and the title and buttons
 * take the saved theme color.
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

public class AnnotationLongClickListener implements AdapterView.OnItemLongClickListener {

	private Activity activity;
	private ListView listView;
	private BibleVerseRepository repository;
	private SharedPreferencesUtils settings;
	/**
	 * Key of the verse last long-pressed, overwritten on each long press and read later by the
	 * confirm button's callback.
	 */
	private int bookId, chapterId, verseNumber;
	
	private AnnotationLongClickListener(){
		
	}
	
	/**
	 * Creates the preferences wrapper on first use and reuses it afterwards.
	 */
	private SharedPreferencesUtils getSettings(){
    	
    	
    	if(this.settings==null){
    		settings = new SharedPreferencesUtils(this.activity);
    	}
    	
    	return this.settings;
    }
	
	public String getTranslationLocale(){
    	
    	// Falls back to "pt" when no locale code has been saved.
    	return getSettings().getString("TRANSLATION_LOCALE_CODE", "pt");
    }
	
	public AnnotationLongClickListener(Activity activity, ListView listView){
		
		this.activity=activity;
		this.repository = new BibleVerseRepository(this.activity);
		this.listView=listView;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {

		TextView verse = (TextView) view.findViewById(R.id.bookId);
		// Integer.valueOf throws NumberFormatException unless the row's hidden field holds a plain
		// integer, so each row layout must fill these fields with numbers.
		this.bookId = Integer.valueOf(verse.getText().toString());
		
		verse = (TextView) view.findViewById(R.id.chapterId);
		this.chapterId = Integer.valueOf(verse.getText().toString());
		
		verse = (TextView) view.findViewById(R.id.verseNumber);
		this.verseNumber = Integer.valueOf(verse.getText().toString());
		
		verse = (TextView) view.findViewById(R.id.annotation);
		String annotation = verse.getText().toString();

		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		
		
		String localization = getTranslationLocale();
		
		String yes = ResourceHelper.getString(this.activity, R.string.yes, localization);
		String no = ResourceHelper.getString(this.activity, R.string.no, localization);
    	String annotations = ResourceHelper.getString(this.activity, R.string.annotations, localization);
    	String wishRemoveFrom = ResourceHelper.getString(this.activity, R.string.wish_remove_from_my_annotations, localization);
    	String annotationDeleted = ResourceHelper.getString(this.activity, R.string.annotation_deleted, localization);
		
		builder.setTitle(annotations);
		builder.setMessage(wishRemoveFrom);
		

		// Set up the buttons
		builder.setNegativeButton(yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// The "yes" label sits on the negative button, so this is the callback
						// that deletes, using the key stored in the fields above.
						repository.deleteAnnotation(bookId, chapterId, verseNumber, null);
						
						// position is the index captured at long-press time; the item at that
						// index is removed from the adapter so the row leaves the shown list.
						VerseItem verse = ((ListVerseAdapter) listView.getAdapter()).getItem(position);
						((ListVerseAdapter) listView.getAdapter()).remove(verse);
						dialog.dismiss();
						
						FlashBarHelper.showTopFlashbar(activity, annotationDeleted);
					}
				});
		builder.setPositiveButton(no,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		
		// A stored value of 0 counts as unset and is replaced by the app's theme color resource,
		// so a saved color of exactly 0 never reaches the dialog.
		int color = getSettings().getInt("THEME_COLOR", 0);
    	
    	if(color==0){
    		color = ContextCompat.getColor(this.activity ,R.color.theme);
    	}
		
		View customTitle = LayoutInflater.from(this.activity).inflate(R.layout.custom_dialog_title,null);
		final TextView titleDialog = (TextView) customTitle.findViewById(R.id.dialogTitle);
		titleDialog.setText(ResourceHelper.getLocalizedString(this.activity, annotations, localization));
		LinearLayout background = (LinearLayout) customTitle.findViewById(R.id.dialogTitleBackground);
		background.setBackgroundColor(color);
		
		builder.setCustomTitle(customTitle);
		
		AlertDialog alert = builder.create();
		// Recoloring must follow show(), since the dialog's content views are installed when it is
		// first shown.
		alert.show();
		
		((TextView) alert.findViewById(android.R.id.message)).setTextColor(Color.BLACK);
		((Button) alert.findViewById(android.R.id.button1)).setTextColor(color);
		((Button) alert.findViewById(android.R.id.button2)).setTextColor(color);
		((Button) alert.findViewById(android.R.id.button3)).setTextColor(color);

		return true;
	}

}
