/*
 * Binds Bible search results to rows: each verse's fields are copied into the row's TextViews, and
 * its text is shown with the part before the first space in bold theme color. Font, size,
 * alignment and background follow the saved preferences. Backgrounds are applied in order:
 * screen-mode colors only for unmarked verses, then gray for a selected verse or the mark-color
 * resource for a marked one, so selection wins over marking. Each bind also attaches a
 * SeeAnnotationClickListener that shares the row's annotation TextView, and shows its button only
 * when the annotation has non-blank text.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.listener.SeeAnnotationClickListener;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.util.FontFaceUtils;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter Bible Search (results)
 */
public class SearchBibleAdapter extends ArrayAdapter<BibleVerse> {

    /** Preference Utility */
    private SharedPreferencesUtils pref = null;

    /** Text size of list item */
    private float textSize = 20f;

    /** Selected (by user) indexes */
    private List<Integer> selectedIndexes = new ArrayList<>();

    /**
     * Rewritten on each getView; holds the saved theme color, or the dashboard icon color, for the
     * annotation button text.
     */
    private int savedThemeColor;
    private int darkThemeColor;

    /**
     * Source of resources, strings and preferences, and passed to each SeeAnnotationClickListener.
     */
    private Activity activity;

    /**
     * Default Constructor
     *
     * @param activity
     *            Current Activity
     * @param resource
     *            id do Layout
     * @param textViewResourceId
     *            TextView ID
     * @param listVerses
     *            List of Searched Verses
     */
    public SearchBibleAdapter(Activity activity, int resource, int textViewResourceId, List<BibleVerse> listVerses) {

        super(activity, resource, textViewResourceId, listVerses);
        this.activity = activity;
    }

    /**
     * Creates the preferences helper on first use and reuses it afterwards.
     */
    private SharedPreferencesUtils getSpUtil() {

        if (pref == null) {

            pref = new SharedPreferencesUtils(this.activity);
        }

        return pref;
    }

    public String getLocaleCode() {
        return getSpUtil().getString("TRANSLATION_LOCALE_CODE", "pt");
    }

    /**
     * Fallback font size of 20, used when the saved FONT_SIZE is not positive.
     */
    public float getTextSize() {
        return textSize;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Compraring the old view with the new, if the old != null we reuse the
        // old View (better performance)
        LayoutInflater mInflater = (LayoutInflater) super.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View v = null;
        // A recycled row is reused; otherwise verse_item is inflated without a parent.
        if (convertView == null) {
            v = mInflater.inflate(R.layout.verse_item, null);
        } else {
            v = convertView;
        }

        BibleVerse bibleVerse = super.getItem(position);

        LinearLayout layout = (LinearLayout) v.findViewById(R.id.row);
        TextView verseId = (TextView) v.findViewById(R.id.verseId);
        // Each verse field is written into its own TextView as text: numbers in decimal form and
        // flags as "true" or "false".
        verseId.setText(Integer.toString(bibleVerse.getId()));

        TextView bookId = (TextView) v.findViewById(R.id.bookId);
        bookId.setText(Integer.toString(bibleVerse.getBookId()));

        TextView verseNumber = (TextView) v.findViewById(R.id.verseNumber);
        verseNumber.setText(Integer.toString(bibleVerse.getVerseNumber()));

        TextView bookName = (TextView) v.findViewById(R.id.bookName);
        bookName.setText(bibleVerse.getBookName());

        TextView chapterId = (TextView) v.findViewById(R.id.chapterId);
        chapterId.setText(Integer.toString(bibleVerse.getChapterNumber()));

        TextView marked = (TextView) v.findViewById(R.id.marked);
        marked.setText(Boolean.toString(bibleVerse.isMarked()));

        TextView markColor = (TextView) v.findViewById(R.id.markColor);
        markColor.setText(Integer.toString(bibleVerse.getMarkColor()));

        TextView favorited = (TextView) v.findViewById(R.id.favorited);
        favorited.setText(Boolean.toString(bibleVerse.isFavorited()));

        TextView annotation = (TextView) v.findViewById(R.id.annotation);
        annotation.setText(bibleVerse.getAnnotation());

        TextView selected = (TextView) v.findViewById(R.id.selected);
        selected.setText(Boolean.toString(bibleVerse.isSelected()));

        TextView verse = (TextView) v.findViewById(R.id.historicDescription);
        // A saved value of 0 means no theme color is stored, so the theme resource is used.
        int themeColor = getSpUtil().getInt("THEME_COLOR", 0);

        if (themeColor == 0) {

            themeColor = activity.getResources().getColor(R.color.theme);
        }

        // The theme color is adjusted by ColorUtils.manipulateColor with factor 0.8 before it
        // colors the verse prefix.
        themeColor = ColorUtils.manipulateColor(themeColor, 0.8f);
        darkThemeColor = Color.GRAY;

        // Only the RGB bits are kept for the HTML font tag, so 0xFF3366CC gives "#3366CC".
        String color = String.format("#%06X", 0xFFFFFF & themeColor);

        String verseText = bibleVerse.getVerse();
        // For "12 In the beginning" ix is 2, the prefix is "12" and the body is " In the
        // beginning", which keeps its leading space. Text without a space has no prefix and is
        // shown whole as the body.
        int ix = verseText.indexOf(" ");
        String verseBody = "";

        if (ix > -1) {

            verseBody = verseText.substring(ix);

        }else {

            verseBody = verseText;
        }


        String hint = "";

        StringBuilder sb = new StringBuilder();

        hint = bibleVerse.getBookId() + ":" + bibleVerse.getChapterNumber() + ":" + bibleVerse.getVerseNumber();


        // The markup built is "<b><font color=#RRGGBB>prefix</font></b>body", which Html.fromHtml
        // turns into styled text.
        sb.append("<b><font color=\"").append(color).append("\">");
        if (ix > -1 && ix < verseText.length()) {
            sb.append(verseText.substring(0, ix));
        }
        sb.append("</font></b>").append(verseBody);

        verse.setText(Html.fromHtml(sb.toString()));

        // Get the preferred font and set it
        String preferredFont = getSpUtil().getString("FONT_TYPE", null);
        // FontFaceUtils applies the saved font to the verse view, reading it through the same
        // preferences helper.
        FontFaceUtils.setFontFace(activity, verse, getSpUtil());

        // Get preferred font size and set it
        float preferredFontSize = getSpUtil().getFloat("FONT_SIZE", 20f);
        // A saved size of 0 or less falls back to getTextSize(), which is 20.
        verse.setTextSize(preferredFontSize > 0 ? preferredFontSize : getTextSize());

        // Fill the background according to screen mode (0 = night, 1 = default)
        int currentScreenMode = getSpUtil().getInt("SCREEN_MODE", 1);
        // Unmarked verses get day or night colors here; marked ones keep the recycled row's text
        // color and get their background further down. Modes other than 0 and 1 change nothing.
        switch (currentScreenMode) {

            case 0: {

                if (!bibleVerse.isMarked()) {

                    v.setBackgroundColor(Color.DKGRAY);
                    verse.setBackgroundColor(Color.DKGRAY);
                    verse.setTextColor(Color.WHITE);
                }

                break;
            }

            case 1: {

                if (!bibleVerse.isMarked()) {

                    v.setBackgroundColor(Color.WHITE);
                    verse.setBackgroundColor(Color.WHITE);
                    verse.setTextColor(Color.BLACK);
                }

                break;
            }

        }

        // Set REVERSE text align for locales that use this
        String locale = getLocaleCode();
        // Arabic ("ar") and Hebrew under its legacy code ("iw") are right-aligned; every other
        // locale is left-aligned.
        verse.setGravity("ar".equals(locale) || "iw".equals(locale) ? Gravity.RIGHT : Gravity.LEFT);

        // Pick the background of marked verses according to their mark color
        int idBackground = 0;
        // Mark colors 2 to 7 map to their own resources; 1, 0 and any other value fall back to
        // color 1.
        if (bibleVerse.isMarked()) {

            switch (bibleVerse.getMarkColor()) {

                case 2: {
                    idBackground = R.color.color_to_appy_2;
                    break;
                }

                case 3: {
                    idBackground = R.color.color_to_appy_3;
                    break;
                }

                case 4: {
                    idBackground = R.color.color_to_appy_4;
                    break;
                }

                case 5: {
                    idBackground = R.color.color_to_appy_5;
                    break;
                }

                case 6: {
                    idBackground = R.color.color_to_appy_6;
                    break;
                }

                case 7: {
                    idBackground = R.color.color_to_appy_7;
                    break;
                }

                default: {
                    idBackground = R.color.color_to_appy_1;
                    break;
                }

            }
        }

        // A selected verse is gray even if it is marked. A row that is neither selected nor marked
        // keeps the screen-mode background set above.
        if (bibleVerse.isSelected()) {

            v.setBackgroundColor(Color.GRAY);

        } else if(bibleVerse.isMarked()){

            // It's set by Id
            v.setBackgroundResource(idBackground);
        }

        selected.setText(Boolean.toString(bibleVerse.isSelected()));

        Button btnSeeAnnotation = (Button) v.findViewById(R.id.btnSeeAnnotation);
        btnSeeAnnotation.setText(activity.getString(R.string.see_annotations));
        int textColor = activity.getResources().getColor(R.color.dashboard_icons);
        // A saved theme color of 0 falls back to the dashboard icon color, not to the theme color
        // used for the verse prefix.
        savedThemeColor = getSpUtil().getInt("THEME_COLOR", 0);
        if (savedThemeColor == 0) {
            savedThemeColor = textColor;
        }
        darkThemeColor = ColorUtils.manipulateColor(savedThemeColor, 0.7f);
        btnSeeAnnotation.setTextColor(savedThemeColor);
        // The listener receives the button, the verse and the row's annotation TextView.
        btnSeeAnnotation.setOnClickListener(new SeeAnnotationClickListener(activity, btnSeeAnnotation, bibleVerse, annotation));

        // Whitespace-only annotations count as empty, so the button is set to GONE and takes no
        // space in the row.
        if (bibleVerse.getAnnotation() != null && bibleVerse.getAnnotation().trim().length() > 0) {

            btnSeeAnnotation.setVisibility(View.VISIBLE);
            annotation.setText(bibleVerse.getAnnotation());

        } else {

            btnSeeAnnotation.setVisibility(View.GONE);
        }

        return v;
    }
}
