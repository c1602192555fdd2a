/*
 * Asks the user to confirm, in a themed dialog, before deleting the annotation of a long-pressed
 * verse from the annotations list. The long press reads the book, chapter and verse numbers from
 * hidden TextViews in the row, builds the dialog from strings in the saved translation locale, and
 * shows it. Confirming clears the annotation in BibleRepository, removes the row from the
 * SearchBibleAdapter and shows a toast; declining only closes the dialog. The title background and
 * all three buttons use the saved theme color.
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

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.adapter.SearchBibleAdapter;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.repository.BibleRepository;
import br.com.lanlelin.utils.ResourcesUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.lanlelin.utils.ToastUtils;

public class DeleteAnnotationsFromMyAnnotationsOnItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private Activity activity;
    private BibleRepository bibleRepository;
    private ListView listView;
    /**
     * Set on each long press and read later by the confirm callback, so they describe the row that
     * was long-pressed most recently.
     */
    private int bookId;
    private int chapter;
    private int verseNumber;
    private String annotation;
    private SharedPreferencesUtils sharedPreferencesUtil;

    /**
     * Private, so every instance is built with an activity and a list.
     */
    private DeleteAnnotationsFromMyAnnotationsOnItemLongClickListener() {

    }

    public DeleteAnnotationsFromMyAnnotationsOnItemLongClickListener(Activity activity, ListView lv) {
        this.activity = activity;
        this.bibleRepository = new BibleRepository(activity);
        this.listView = lv;
    }

    /**
     * Creates the preferences helper on first use and reuses it afterwards.
     */
    private SharedPreferencesUtils getSPUtil() {
        if (sharedPreferencesUtil == null) {
            sharedPreferencesUtil = new SharedPreferencesUtils(activity);
        }
        return sharedPreferencesUtil;
    }

    /**
     * Falls back to "pt" when no translation locale has been saved.
     */
    public String getLocaleCode() {
        return getSPUtil().getString("TRANSLATION_LOCALE_CODE", "pt");
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
        // Integer.valueOf throws NumberFormatException if a hidden ID TextView holds empty or
        // non-numeric text.
        bookId = Integer.valueOf(((TextView) view.findViewById(R.id.bookId)).getText().toString()).intValue();
        chapter = Integer.valueOf(((TextView) view.findViewById(R.id.chapterId)).getText().toString()).intValue();
        verseNumber = Integer.valueOf(((TextView) view.findViewById(R.id.verseNumber)).getText().toString()).intValue();
        annotation = ((TextView) view.findViewById(R.id.annotation)).getText().toString();

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.activity);

        String localeCode = getLocaleCode();
        String yes = ResourcesUtils.getStringFromResourceName(activity, R.string.yes, localeCode);
        String no = ResourcesUtils.getStringFromResourceName(activity, R.string.no, localeCode);
        String annotations = ResourcesUtils.getStringFromResourceName(activity, R.string.annotations, localeCode);
        String wishRemoveFromMyAnnotations = ResourcesUtils.getStringFromResourceName(activity, R.string.wish_remove_from_my_annotations, localeCode);
        final String annotationDeleted = ResourcesUtils.getStringFromResourceName(activity, R.string.annotation_deleted, localeCode);

        alertDialogBuilder.setTitle(annotations);
        alertDialogBuilder.setMessage(wishRemoveFromMyAnnotations);
        // The "yes" label goes in the negative slot (button2) and "no" in the positive slot
        // (button1), so confirming runs this negative-button callback.
        alertDialogBuilder.setNegativeButton(yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Passing null as the text clears this verse's annotation.
                bibleRepository.updateAnnotation(bookId, chapter, verseNumber, null);
                // The final position captured from the long press picks which adapter item is
                // removed.
                BibleVerse item = ((SearchBibleAdapter) listView.getAdapter()).getItem(position);
                ((SearchBibleAdapter) listView.getAdapter()).remove(item);
                dialog.dismiss();
                ToastUtils.showShort(activity, annotationDeleted);
            }
        }).setPositiveButton(no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        // A stored theme color of 0 means none was chosen, so the R.color.theme resource is used
        // instead.
        int color = getSPUtil().getInt("THEME_COLOR", 0);
        if (color == 0) {
            color = activity.getResources().getColor(R.color.theme);
        }

        View customTitle = LayoutInflater.from(activity).inflate(R.layout.custom_dialog_title, null);
        alertDialogBuilder.setCustomTitle(customTitle);
        TextView dialogTitle = (TextView) customTitle.findViewById(R.id.dialogTitle);
        dialogTitle.setText(ResourcesUtils.getStringFromResourceName(activity, annotations, localeCode));
        LinearLayout dialogTitleBackground = (LinearLayout) customTitle.findViewById(R.id.dialogTitleBackground);
        dialogTitleBackground.setBackgroundColor(color);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // The message and buttons are looked up only after show(), because the dialog builds these
        // views when it is shown.
        TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
        messageText.setTextColor(Color.BLACK);
        Button positive = (Button) alertDialog.findViewById(android.R.id.button1);
        Button negative = (Button) alertDialog.findViewById(android.R.id.button2);
        Button neutral = (Button) alertDialog.findViewById(android.R.id.button3);
        positive.setTextColor(color);
        negative.setTextColor(color);
        neutral.setTextColor(color);

        // Returning true consumes the long press, so the list does not also report it as a plain
        // click.
        return true;
    }

}
