/*
 * Asks the user to confirm, in a themed dialog, before removing a long-pressed verse from the
 * favorites list. The long press reads the book, chapter and verse numbers from hidden TextViews
 * in the row, builds the dialog and shows it. Confirming sets the verse's favorite flag to false
 * in BibleRepository, removes the row from the SearchBibleAdapter and shows a toast; declining
 * only closes the dialog. The title background and buttons use the saved theme color, or
 * R.color.theme when none is saved.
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

public class DeleteFavoritesFromMyFavoritesOnItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {

    private Activity activity;
    private BibleRepository bibleRepository;
    private ListView listView;
    /**
     * Boxed fields that hold the row last long-pressed, for the confirm callback; the parsed int
     * values are autoboxed into them.
     */
    private Integer bookId;
    private Integer chapter;
    private Integer verseNumber;

    /**
     * Private, so every instance is built with an activity and a list.
     */
    private DeleteFavoritesFromMyFavoritesOnItemLongClickListener() {

    }

    public DeleteFavoritesFromMyFavoritesOnItemLongClickListener(Activity activity, ListView lv) {
        this.activity = activity;
        this.bibleRepository = new BibleRepository(activity);
        this.listView = lv;
    }

    private SharedPreferencesUtils sharedPreferencesUtil;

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

        // A stored value of 0 means no theme color was chosen, so the resource color below is
        // used.
        int color = getSPUtil().getInt("THEME_COLOR", 0);


        if (color == 0) {
            color = activity.getResources().getColor(R.color.theme);
        }

        // Integer.valueOf throws NumberFormatException if a hidden ID TextView holds empty or
        // non-numeric text.
        bookId = Integer.valueOf(((TextView) view.findViewById(R.id.bookId)).getText().toString()).intValue();
        chapter = Integer.valueOf(((TextView) view.findViewById(R.id.chapterId)).getText().toString()).intValue();
        verseNumber = Integer.valueOf(((TextView) view.findViewById(R.id.verseNumber)).getText().toString()).intValue();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        // The saved locale is used only for the title; the labels, message and toast below come
        // from the activity's own resources.
        String localeCode = getLocaleCode();
        String yes = activity.getString(R.string.yes);
        String no = activity.getString(R.string.no);
        String favorites = activity.getString(R.string.favorites);
        String wishRemoveFromMyFavorites = activity.getString(R.string.wish_remove_from_my_favorites);
        final String verseRemovedSuccessfuly = activity.getString(R.string.verse_removed_successfuly);

        View customTitle = LayoutInflater.from(activity).inflate(R.layout.custom_dialog_title, null);
        alertDialogBuilder.setCustomTitle(customTitle);

        TextView dialogTitle = (TextView) customTitle.findViewById(R.id.dialogTitle);
        dialogTitle.setText(ResourcesUtils.getStringFromResourceName(activity, favorites, localeCode));
        LinearLayout dialogTitleBackground = (LinearLayout) customTitle.findViewById(R.id.dialogTitleBackground);
        dialogTitleBackground.setBackgroundColor(color);

        alertDialogBuilder.setMessage(wishRemoveFromMyFavorites);
        // The "yes" label sits in the negative slot (button2) and "no" in the positive slot
        // (button1), so confirming runs this callback.
        alertDialogBuilder.setNegativeButton(yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Clears the favorite flag; the row is then dropped from the adapter at the
                // position captured from the long press.
                bibleRepository.updateFavorite(bookId, chapter, verseNumber, false);
                BibleVerse item = ((SearchBibleAdapter) listView.getAdapter()).getItem(position);
                ((SearchBibleAdapter) listView.getAdapter()).remove(item);
                dialog.dismiss();
                ToastUtils.showShort(activity, verseRemovedSuccessfuly);
            }
        }).setPositiveButton(no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // These views are looked up only after show(), because the dialog builds them when it is
        // shown.
        TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
        messageText.setTextColor(Color.BLACK);
        Button positive = (Button) alertDialog.findViewById(android.R.id.button1);
        Button negative = (Button) alertDialog.findViewById(android.R.id.button2);
        Button neutral = (Button) alertDialog.findViewById(android.R.id.button3);
        positive.setTextColor(color);
        negative.setTextColor(color);
        neutral.setTextColor(color);

        // Returning true consumes the long press, so no plain click is reported for it.
        return true;
    }

}
