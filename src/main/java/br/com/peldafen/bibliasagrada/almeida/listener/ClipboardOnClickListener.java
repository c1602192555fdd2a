/*
 * Copies the text of an annotation TextView to the clipboard when a dialog button is pressed,
 * using the localized R.string.annotation_copied text as the confirmation message, then closes the
 * dialog.
 */
package br.com.peldafen.bibliasagrada.almeida.listener;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.lanlelin.utils.ClipboardHelper;

public class ClipboardOnClickListener implements android.content.DialogInterface.OnClickListener {

    private Activity activity;
    private TextView annotationTxtVw;

    public ClipboardOnClickListener(Activity activity, TextView annotationTxtVw) {
        this.activity = activity;
        this.annotationTxtVw = annotationTxtVw;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String text = annotationTxtVw.getText().toString();
        String message = activity.getString(R.string.annotation_copied);

        // A blank confirmation message skips the copy entirely, but the dialog is still dismissed
        // below.
        if (message.trim().length() > 0) {
            ClipboardHelper.copyToClipboard(activity, text, message);
        }
        dialog.dismiss();
    }

}
