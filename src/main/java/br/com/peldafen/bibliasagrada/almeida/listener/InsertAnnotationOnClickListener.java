/*
 * Saves the text of a dialog's text view as one verse's annotation when a dialog button is
 * pressed. The constructor fills the text view with the verse's current annotation, so the dialog
 * opens showing it. onClick reads the text back and writes it to the repository, keyed by book id,
 * chapter and verse number. It then copies the text onto the in-memory verse, shows the
 * see-annotation button, shows a short toast and dismisses the dialog.
 */
package br.com.peldafen.bibliasagrada.almeida.listener;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.repository.BibleRepository;
import br.com.lanlelin.utils.ToastUtils;

public class InsertAnnotationOnClickListener implements DialogInterface.OnClickListener {

    private BibleRepository bibleRepository;
    private Activity activity;
    private BibleVerse bibleVerse;
    private Button seeAnnotationButton;
    private TextView annotationTxtVw;

    public InsertAnnotationOnClickListener(
            final Activity activity,
            final Button seeAnnotationButton,
            final BibleVerse bibleVerse,
            final TextView annotationTxtVw) {
        this.activity = activity;
        this.bibleRepository = new BibleRepository(activity);
        this.seeAnnotationButton = seeAnnotationButton;
        this.bibleVerse = bibleVerse;
        this.annotationTxtVw = annotationTxtVw;
        // The text view is filled here, at construction, so the listener has to be built before
        // the dialog is shown for the old annotation to appear.
        this.annotationTxtVw.setText(bibleVerse.getAnnotation());
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String annotation = annotationTxtVw.getText().toString();

        bibleRepository.updateAnnotation(
                bibleVerse.getBookId(),
                bibleVerse.getChapterNumber(),
                bibleVerse.getVerseNumber(),
                annotation);
        // The in-memory verse is updated too, so code holding this object sees the new text
        // without reloading it from the repository.
        bibleVerse.setAnnotation(annotation);
        // The button is shown whatever the text is, including an empty annotation.
        seeAnnotationButton.setVisibility(View.VISIBLE);
        String msg = activity.getString(R.string.annotation_saved);

        ToastUtils.showShort(activity, msg);
        dialog.dismiss();
    }
}
