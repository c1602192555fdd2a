/*
 * Asks the user to confirm, in a themed dialog, before removing the color mark of a long-pressed
 * verse from the marks list. The long press reads the book, chapter and verse numbers from hidden
 * TextViews in the row and builds the dialog from strings in the saved translation locale.
 * Confirming saves the verse as unmarked with color 0, the reverse of what the palette listener
 * stores, then removes the row from the SearchBibleAdapter and shows a toast. Declining only
 * closes the dialog. The title background and buttons use the saved theme color.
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

public class DeleteMarksFromMyMarksOnItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private Activity activity;
    private BibleRepository bibleRepository;
    private ListView listView;
    /**
     * Set on each long press and read later by the confirm callback, so they hold the row that was
     * pressed most recently.
     */
    private Integer bookId;
    private Integer chapter;
    private Integer verseNumber;
    private SharedPreferencesUtils sharedPreferencesUtil;

    /**
     * Private, so every instance is built with an activity and a list.
     */
    private DeleteMarksFromMyMarksOnItemLongClickListener() {

    }

    public DeleteMarksFromMyMarksOnItemLongClickListener(Activity activity, ListView lv) {
        this.activity = activity;
        this.bibleRepository = new BibleRepository(activity);
        this.listView = lv;
    }

    /**
     * Creates the preferences helper on first use and reuses it afterwards.
     */
    private SharedPreferencesUtils getSPUtil(){
        if(sharedPreferencesUtil == null){
            sharedPreferencesUtil = new SharedPreferencesUtils(activity);
        }
        return sharedPreferencesUtil;
    }

    /**
     * Falls back to "pt" when no translation locale has been saved.
     */
    public String getLocaleCode(){
        return getSPUtil().getString("TRANSLATION_LOCALE_CODE", "pt");
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {

        // A stored value of 0 means no theme color was chosen, so R.color.theme is used instead.
        int color = getSPUtil().getInt("THEME_COLOR", 0);
        if(color == 0){
            color = activity.getResources().getColor(R.color.theme);
        }

        // Integer.valueOf throws NumberFormatException if a hidden ID TextView holds empty or
        // non-numeric text.
        bookId = Integer.valueOf(((TextView) view.findViewById(R.id.bookId)).getText().toString()).intValue();
        chapter = Integer.valueOf(((TextView) view.findViewById(R.id.chapterId)).getText().toString()).intValue();
        verseNumber = Integer.valueOf(((TextView) view.findViewById(R.id.verseNumber)).getText().toString()).intValue();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        String localeCode = getLocaleCode();

        String yes = ResourcesUtils.getStringFromResourceName(activity, R.string.yes, localeCode);
        String no = ResourcesUtils.getStringFromResourceName(activity, R.string.no, localeCode);
        String marks = ResourcesUtils.getStringFromResourceName(activity, R.string.mark, localeCode);
        String wishRemoveFromMyMakers = ResourcesUtils.getStringFromResourceName(activity, R.string.wish_remove_from_my_marks, localeCode);
        final String verseRemovedSuccessfully = ResourcesUtils.getStringFromResourceName(activity, R.string.verse_removed_successfuly, localeCode);

        View customTitle = LayoutInflater.from(activity).inflate(R.layout.custom_dialog_title, null);
        alertDialogBuilder.setCustomTitle(customTitle);
        TextView dialogTitle = (TextView) customTitle.findViewById(R.id.dialogTitle);
        LinearLayout dialogTitleBackground = (LinearLayout) customTitle.findViewById(R.id.dialogTitleBackground);
        dialogTitleBackground.setBackgroundColor(color);

        dialogTitle.setText(ResourcesUtils.getStringFromResourceName(activity, marks, localeCode));

        alertDialogBuilder.setMessage(wishRemoveFromMyMakers);
        // The "yes" label sits in the negative slot (button2) and "no" in the positive slot
        // (button1), so confirming runs this callback.
        alertDialogBuilder.setNegativeButton(yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Saves the verse as unmarked with color 0, then drops the row at the position
                // captured from the long press.
                bibleRepository.updateMark(bookId, chapter, verseNumber, false, 0);
                BibleVerse item = ((SearchBibleAdapter) listView.getAdapter()).getItem(position);
                ((SearchBibleAdapter) listView.getAdapter()).remove(item);
                dialog.dismiss();
                ToastUtils.showShort(activity, verseRemovedSuccessfully);
            }
        }).setPositiveButton(no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // These views are looked up after the first show(), because the dialog builds them when it
        // is shown.
        TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
        messageText.setTextColor(Color.BLACK);
        Button positive = (Button) alertDialog.findViewById(android.R.id.button1);
        Button negative = (Button) alertDialog.findViewById(android.R.id.button2);
        Button neutral = (Button) alertDialog.findViewById(android.R.id.button3);
        positive.setTextColor(color);
        negative.setTextColor(color);
        neutral.setTextColor(color);

        alertDialog.show();
        // Returning true consumes the long press, so no plain click is reported for it.
        return true;
    }

}
