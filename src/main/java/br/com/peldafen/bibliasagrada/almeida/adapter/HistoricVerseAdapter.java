/*
 * Lists history Verse entries. Each row shows the verse number, book name and chapter, a
 * see-annotations button in the theme color, and one HTML line with testament, book, chapter and
 * text wrapped in a bold font tag tinted from the theme color. The typeface and size of that line
 * come from FONT_TYPE and FONT_SIZE on every bind, with the textSize field as the fallback size.
 * The adapter also keeps a list of selected positions that callers add to, remove from and read
 * back sorted.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.model.Verse;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoricVerseAdapter extends ArrayAdapter<Verse> {
    private Activity activity;
    private SharedPreferencesUtils preferences = null;

    /**
     * Used only when the stored FONT_SIZE is zero or negative; setTextSize changes it.
     */
    private float textSize = 20.0f;
    private List<Integer> selectedIds = new ArrayList<>();
    private int textColor;

    public HistoricVerseAdapter(Activity context, int resource, int textViewResourceId, List<Verse> objects) {
        super(context, resource, textViewResourceId, objects);
        this.activity = context;
    }

    private SharedPreferencesUtils preferences() {
        if (preferences == null) {
            preferences = new SharedPreferencesUtils(activity);
        }
        return preferences;
    }

    public String getTranslationLocale() {
        return preferences().getString("TRANSLATION_LOCALE_CODE", "pt");
    }

    /**
     * Returns the largest selected position after sorting, so 4, 9 and 1 give 9. With nothing
     * selected, get(-1) throws IndexOutOfBoundsException.
     */
    public int getLastId() {
        Collections.sort(selectedIds);
        return selectedIds.get(selectedIds.size() - 1);
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    /**
     * @param activity
     * @return int - cor do tema
     */
    public int getThemeColor(Activity activity) {
        int themeColor = preferences().getInt("THEME_COLOR", 0);
        if (themeColor == 0) {
            themeColor = ContextCompat.getColor(activity, R.color.theme);
        }
        return themeColor;
    }

    /**
     * Sorts in place and returns the live list, so the caller's edits change the selection.
     */
    public List<Integer> getSelectedIds() {
        Collections.sort(selectedIds);
        return selectedIds;
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater vi = (LayoutInflater) super.getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null)
            convertView = vi.inflate(R.layout.historic_item, null);

        Verse verse = getItem(position);

        final Button seeAnnotationButton = (Button) convertView.findViewById(R.id.btnSeeAnnotation);
        seeAnnotationButton.setText(activity.getString(R.string.see_annotations));

        // Read from preferences again on every bind, so a theme change shows up the next time rows
        // are redrawn.
        textColor = getThemeColor(activity);
        seeAnnotationButton.setTextColor(textColor);

        TextView verseId = (TextView) convertView.findViewById(R.id.verseId);
        verseId.setText(Integer.toString(verse.getVerse()));

        TextView bookName = (TextView) convertView.findViewById(R.id.bookName);
        bookName.setText(verse.getBookName());

        TextView chapter = (TextView) convertView.findViewById(R.id.chapterId);
        chapter.setText(Integer.toString(verse.getChapter()));

        TextView historicDescription = (TextView) convertView.findViewById(R.id.historicDescription);
        // Masking with 0xFFFFFF drops the alpha byte, and %06X pads the result to six uppercase
        // hex digits. A shaded value of 0xFF336699 becomes "#336699", and 0xFF00000A becomes
        // "#00000A".
        String str = "<b><font color = \"" + String.format("#%06X", (0xFFFFFF & ColorUtils.shade(getThemeColor(activity), 0.8f))) + "\">"; //escurece a cor do tema e converte em hexa.
        historicDescription.setText(HtmlCompat.fromHtml(str + verse.getTestament() + " - " + verse.getBookName() + " " + verse.getChapter() + ":" + verse.getText() + "</font></b>", HtmlCompat.FROM_HTML_MODE_LEGACY));

        String fonte = preferences().getString("FONT_TYPE", null);

        // Each check runs separately. A null preference gets DEFAULT, and a value matching none of
        // the four names leaves whatever typeface the recycled view already had.
        if (fonte == null || fonte.equals("Typeface.DEFAULT")) {
            historicDescription.setTypeface(Typeface.DEFAULT);
        }

        if (fonte != null && fonte.equals("Typeface.MONOSPACE")) {
            historicDescription.setTypeface(Typeface.MONOSPACE);
        }

        if (fonte != null && fonte.equals("Typeface.SANS_SERIF")) {
            historicDescription.setTypeface(Typeface.SANS_SERIF);
        }

        if (fonte != null && fonte.equals("Typeface.SERIF")) {
            historicDescription.setTypeface(Typeface.SERIF);
        }

        float textSize = preferences().getFloat("FONT_SIZE", 20.0f);
        // A positive stored size wins, and the default of 20 applies when the key is missing.
        if (textSize > 0) {
            historicDescription.setTextSize(textSize);
        } else {
            historicDescription.setTextSize(this.getTextSize());
        }

        historicDescription.setTextColor(Color.BLACK);

        return convertView;

    }

    /**
     * Adds without checking for duplicates, so selecting the same position twice stores it twice,
     * and one deselect then removes only one copy.
     */
    public void select(int position) {
        selectedIds.add(position);
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;

    }

    public void clearSelection() {
        selectedIds.clear();
    }

    public void deselect(int id) {
        // Integer.valueOf forces remove(Object), so id is treated as a value to find, not as an
        // index.
        selectedIds.remove(Integer.valueOf(id));
    }

}
