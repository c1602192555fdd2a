/*
 * Dialog-button handler that copies the text currently shown in a given TextView to the clipboard
 * and then dismisses the dialog.
 */
package br.com.peldafen.bibliasagrada.almeida.listener;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.lanlelin.utils.ClipboardHelper;
import br.com.lanlelin.utils.SharedPreferencesUtils;

public class CopyAnnotationClickListener implements DialogInterface.OnClickListener{

	private Activity activity;
	private TextView annotationText;
	private SharedPreferencesUtils settings;
	
	public CopyAnnotationClickListener(Activity activity, TextView annotationText){
		
		this.activity=activity;
		this.annotationText=annotationText;
	}
	
	private SharedPreferencesUtils getSettings(){
    	
    	if(this.settings==null){
    		settings = new SharedPreferencesUtils(this.activity);
    	}
    	
    	return this.settings;
    }
    
    /**
     * Returns the saved translation locale code, or "pt" when none is stored.
     */
    public String getTranslationLocale(){
    	
    	return getSettings().getString("TRANSLATION_LOCALE_CODE", "pt");
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	
		String annotationText = this.annotationText.getText().toString();
		
		
		// The confirmation string is fetched first, and the copy runs only when that string is
		// non-blank; the dialog is dismissed either way.
		String annotationCopied = this.activity.getString(R.string.annotation_copied);
		
		if(annotationCopied.trim().length()>0){
			ClipboardHelper.copyToClipboard(this.activity, annotationText, annotationCopied);
		}
		
		dialog.dismiss();
		
	}

	
	
}
