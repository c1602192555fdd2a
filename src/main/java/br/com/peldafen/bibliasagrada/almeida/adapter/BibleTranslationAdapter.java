/*
 * Renders the translation picker list, where each entry is either a section header or a
 * downloadable translation row. Both kinds are tinted with a color derived from the saved theme,
 * and the screen mode stored in preferences is applied to them. Every getView call inflates a
 * fresh row from one of two layouts, chosen by isHeader. It reads the theme color and screen mode
 * through a preferences helper that is created on first use. Each row is tagged with its item so
 * that click handlers can recover it.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.model.BibleTranslation;
import br.com.peldafen.bibliasagrada.almeida.util.ScreenModeUtils;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.PaintImageUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;

import java.io.File;
import java.util.List;

public class BibleTranslationAdapter extends ArrayAdapter<BibleTranslation> {
    private Context context;
    /**
     * Created lazily by getSpUtil; it stays null until the first row is drawn.
     */
    private SharedPreferencesUtils sharedPreferencesUtil;

    public BibleTranslationAdapter(Context context, int resourceId,
                                   int textViewResourceId, List<BibleTranslation> objects) {
        super(context, resourceId, textViewResourceId, objects);
        this.context = context;
    }

    /**
     * Builds the preferences helper on first call and returns the same instance afterwards.
     */
    private SharedPreferencesUtils getSpUtil(){
        if(sharedPreferencesUtil == null){
            sharedPreferencesUtil = new SharedPreferencesUtils(this.context);
        }
        return sharedPreferencesUtil;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BibleTranslation rowDesc = getItem(position);
        // A stored value of 0 counts as no saved color, so the app resource R.color.theme is used
        // instead.
        int savedThemeColor = getSpUtil().getInt("THEME_COLOR", 0);
        if(savedThemeColor == 0){
            savedThemeColor = context.getResources().getColor(R.color.theme);
        }
        // Factor 0.7 gives the single color shared by the header text, the button tint and all
        // item texts in this row.
        int manipulatedColor = ColorUtils.manipulateColor(savedThemeColor, 0.7f);
        LayoutInflater inflater = (LayoutInflater) super.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // convertView is ignored and a new view is inflated on every call, so a recycled header
        // view is never reused as an item row, or the other way round.
        View rowView = inflater.inflate( rowDesc.isHeader() ?
                R.layout.select_translation_row_header : R.layout.select_translation_row_item , null);


        int screenMode;
        if(rowDesc.isHeader()){
            TextView textView = (TextView) rowView.findViewById(R.id.select_translation_header);
            // The header layout's text view is null-checked, and a missing view only skips setting
            // the text.
            if (textView != null) {
                textView.setText(rowDesc.getHeaderDescription());
                textView.setTextColor(manipulatedColor);
            }
            // Headers only get the root-level screen mode at the end. Items also get the per-view
            // pass below.
            screenMode = ScreenModeUtils.getScreenMode(getSpUtil());
        }else{
            Button button = (Button) rowView.findViewById(R.id.download_status);
            String verseFilePath = rowDesc.getVerseMp3FilePath();
            // With no mp3 path the button keeps its layout background. An existing file shows the
            // saved icon, and a missing file shows the download icon.
            if(verseFilePath != null){
                File verseFile = new File(verseFilePath);
                if (button != null){
                    button.setBackgroundResource(verseFile.exists() ? R.drawable.saved : R.drawable.download);
                }
            }
            PaintImageUtils.paintButtonWithColor(button, manipulatedColor);

            TextView textView = (TextView) rowView.findViewById(R.id.translation_name);
            textView.setText(rowDesc.getTranslation());
            textView.setTextColor(manipulatedColor);



            textView = (TextView) rowView.findViewById(R.id.translation_initials);
            textView.setText(rowDesc.getTranslationAbbreviation());
            textView.setTextColor(manipulatedColor);

            textView = (TextView) rowView.findViewById(R.id.url);
            textView.setTextColor(manipulatedColor);
            textView.setText(rowDesc.getUrl());

            screenMode = ScreenModeUtils.getScreenMode(getSpUtil());
            // Walks the row's view tree so that every background and text follows the current
            // screen mode.
            ScreenModeUtils.setScreenModeInAllBackgroundsAndViews(screenMode, (ViewGroup)rowView);
        }

        ScreenModeUtils.setScreenModeInView(screenMode, rowView.getRootView());

        // Click handling can read the BibleTranslation back from the row.
        rowView.setTag(rowDesc);

        return rowView;
    }
}
