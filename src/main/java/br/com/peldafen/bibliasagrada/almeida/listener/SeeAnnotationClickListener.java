/*
 * Opens the annotation dialog for one verse when the view is clicked. The activity, button, verse
 * and annotation text view captured at construction are passed unchanged to
 * AlertDialogUtil.showAnnotationDialog on every click. The class holds no other state, so each
 * click works on the same verse object.
 */
package br.com.peldafen.bibliasagrada.almeida.listener;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.util.AlertDialogUtil;

public class SeeAnnotationClickListener implements View.OnClickListener {

    private Activity activity;
    private BibleVerse bibleVerse;
    private TextView annotationTxtView;
    private Button buttonSeeAnnotaion;

    public SeeAnnotationClickListener(
            final Activity activity,
            final Button buttonSeeAnnotaion,
            final BibleVerse bibleVerse,
            final TextView annotationTxtView) {
        this.activity = activity;
        this.buttonSeeAnnotaion = buttonSeeAnnotaion;
        this.bibleVerse = bibleVerse;
        this.annotationTxtView = annotationTxtView;
    }

    @Override
    public void onClick(View view) {
        AlertDialogUtil.showAnnotationDialog(activity, bibleVerse, buttonSeeAnnotaion, annotationTxtView);
    }
}
