/*
 * Lists reading-progress Verse items. Each row shows the testament in bold in a color derived from
 * the theme, followed by the book, chapter and verse text, with day or night colors taken from
 * SCREEN_MODE. Font size, theme color and the derived text color are read once in the constructor,
 * while text styling and screen mode are read from preferences on every bind. The adapter also
 * keeps a list of selected positions that callers add to, remove from and read back sorted.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.model.Verse;
import br.com.peldafen.bibliasagrada.almeida.util.TextStyler;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoricProgressAdapter extends ArrayAdapter<Verse> {
    private Activity activity;
    private int themeColor;
    private float textSize;

    private SharedPreferencesUtils preferences = null;
    /**
     * Holds positions in the order select adds them. Duplicates are kept, and getSelectedIds and
     * getLastId sort the list in place.
     */
    private List<Integer> selectedIds = new ArrayList<>();
    private int textColor;

    public HistoricProgressAdapter(Activity context, int resource, int textViewResourceId, List<Verse> objects) {
        super(context, resource, textViewResourceId, objects);
        this.activity = context;
        this.textSize = preferences().getFloat("FONT_SIZE", 16.0f);
        this.themeColor = getThemeColor(activity);
        // Computed only once here, so a later theme change is not seen until a new adapter is
        // built.
        this.textColor = ColorUtils.shade(themeColor, 0.8f);
    }

    private SharedPreferencesUtils preferences() {
        if (preferences == null) {
            preferences = new SharedPreferencesUtils(activity);
        }
        return preferences;
    }

    /**
     * Sorting puts the largest position last, so selections 7, 2 and 5 return 7. With an empty
     * selection, get(-1) throws IndexOutOfBoundsException.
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
     * Returns the live list itself after sorting, so any change the caller makes alters this
     * adapter's selection.
     */
    public List<Integer> getSelectedIds() {
        Collections.sort(selectedIds);
        return selectedIds;
    }

    public float getTextSize() {
        return textSize;
    }

    public void select(int position) {
        selectedIds.add(position);
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater vi = (LayoutInflater) super.getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null)
            convertView = vi.inflate(R.layout.historic_item, null);

        Verse verse = getItem(position);

        LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.row);
        LinearLayout borderLayoutContent = (LinearLayout) convertView.findViewById(R.id.borderLayout);

        // setElevation exists only from API 21, so older devices skip it.
        if(Build.VERSION.SDK_INT >= 21){
            borderLayoutContent.setElevation(10.0f);
        }

        TextView testament = (TextView) convertView.findViewById(R.id.bookOrTestment);
        testament.setText(verse.getTestament());
        testament.setTextColor(textColor);
        testament.setTypeface(Typeface.DEFAULT_BOLD);
        // Set before TextStyler.apply, while progress gets its size after apply. Any size that
        // apply sets therefore stays on this view but is replaced by 20 on progress.
        testament.setTextSize(20.0f);
        TextStyler.apply(activity, testament, preferences());

        TextView progress = (TextView) convertView.findViewById(R.id.progress);
        progress.setText(verse.getBookName() + " " + verse.getChapter() + ":" + verse.getText());
        TextStyler.apply(activity, progress, preferences());
        progress.setTextSize(20.0f);

        int mode = preferences().getInt("SCREEN_MODE", 1);

        // A value other than 0 or 1 leaves a recycled row with the colors from its previous bind.
        switch (mode) {
            case 0: //Modo noturno
                convertView.setBackgroundColor(Color.DKGRAY);
                progress.setTextColor(Color.WHITE);
                break;
            case 1: //Modo claro
                convertView.setBackgroundColor(Color.WHITE);
                progress.setTextColor(Color.BLACK);
                break;
            default:
                break;
        }

        return convertView;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void clearSelection() {
        selectedIds.clear();
    }

    public void deselect(int id) {
        // Boxing selects remove(Object), which drops the first entry equal to id; remove(int)
        // would instead drop the entry at that index.
        selectedIds.remove(Integer.valueOf(id));
    }

}
