/*
 * Builds each BibleVerse row from the verse_item layout. It copies the verse fields into the row's
 * text views, then builds HTML from an optional section title, a colored verse number and the
 * verse text. It applies typeface, size, alignment, text color and background, read from
 * SharedPreferences through a helper created on first use. It also wires the annotation button.
 * Separately, it keeps a list of selected positions that selectItem and unselectItem change and
 * getSelectedIndexes sorts.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.listener.SeeAnnotationClickListener;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.lanlelin.utils.AssetUtils;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MainAdapter extends ArrayAdapter<BibleVerse> {
  private Activity activity;
  /**
   * Positions added by selectItem and removed by unselectItem. Duplicates are kept, because
   * selectItem does not check for an existing entry.
   */
  private List<Integer> selectedIndexes;
  private SharedPreferencesUtils pref;
  private float textSize;
  /**
   * Section titles keyed by "bookId:chapter:verse", for example "1:1:1". A value may hold a '#'
   * that separates a title from a subtitle.
   */
  private HashMap<String, String> TITLES_MAP;

  private int savedThemeColor = 0;
  private int darkThemeColor = 0;

  public MainAdapter(Activity activity, int layoutResourceId, int textViewResourceId,
                     List<BibleVerse> verses, HashMap<String, String> titlesMap) {
    super(activity, layoutResourceId, textViewResourceId, verses);
    pref = null;
    // Fallback font size, used by getView when the stored FONT_SIZE is zero or negative.
    textSize = 20.0f;
    selectedIndexes = new ArrayList<Integer>();
    this.activity = activity;
    this.TITLES_MAP = titlesMap;
  }

  private SharedPreferencesUtils getSpUtil() {
    if (this.pref == null) {
      this.pref = new SharedPreferencesUtils(this.activity);
    }
    return this.pref;
  }

  public String getLocaleCode() {
    return getSpUtil().getString("TRANSLATION_LOCALE_CODE", "pt");
  }

  public int getNumberOfSelectedItems() {
    return this.selectedIndexes.size();
  }

  public List<Integer> getSelectedIndexes() {
    // Sorts the live list in place and returns it, not a copy, so callers see and can change the
    // adapter's own selection.
    Collections.sort(this.selectedIndexes);
    return this.selectedIndexes;
  }

  public float getTextSize() {
    return this.textSize;
  }

  @SuppressLint("InflateParams")
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    View rowView = null;

    // Without an activity, no row is built and null is returned.
    if (activity != null) {
      LayoutInflater inflater = (LayoutInflater) activity
              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      // A recycled row is reused as it is, so every view that can differ between verses is set
      // again below.
      if (convertView == null) {
        rowView = inflater.inflate(R.layout.verse_item, parent, false);
      } else {
        rowView = convertView;
      }

      final BibleVerse bibleVerse = getItem(position);

      if (bibleVerse != null) {
        // verseId
        TextView verseId = (TextView) rowView.findViewById(R.id.verseId);
        verseId.setText(Integer.toString(bibleVerse.getId()));

        // bookId
        TextView bookId = (TextView) rowView.findViewById(R.id.bookId);
        bookId.setText(Integer.toString(bibleVerse.getBookId()));

        // verseNumber
        TextView verseNumber = (TextView) rowView.findViewById(R.id.verseNumber);
        verseNumber.setText((Integer.toString(bibleVerse.getVerseNumber())));

        // bookName
        TextView bookName = (TextView) rowView.findViewById(R.id.bookName);
        bookName.setText(bibleVerse.getBookName());

        // chapterId
        TextView chapterId = (TextView) rowView.findViewById(R.id.chapterId);
        chapterId.setText(Integer.toString(bibleVerse.getChapterNumber()));

        // marked
        TextView marked = (TextView) rowView.findViewById(R.id.marked);
        marked.setText(Boolean.toString(bibleVerse.isMarked()));

        // markColor
        TextView markColor = (TextView) rowView.findViewById(R.id.markColor);
        markColor.setText(Integer.toString(bibleVerse.getMarkColor()));

        // favorited
        TextView favorited = (TextView) rowView.findViewById(R.id.favorited);
        favorited.setText(Boolean.toString(bibleVerse.isFavorited()));

        // annotation
        TextView annotation = (TextView) rowView.findViewById(R.id.annotation);
        annotation.setText(bibleVerse.getAnnotation());

        // selected
        TextView selected = (TextView) rowView.findViewById(R.id.selected);
        selected.setText(Boolean.toString(bibleVerse.isSelected()));

        // bibleverse
        TextView historicDescription = (TextView) rowView.findViewById(R.id.historicDescription);
        // A stored THEME_COLOR of 0 means unset and falls back to the theme color resource.
        int color = getSpUtil().getInt("THEME_COLOR", 0);
        color = (color == 0) ? activity.getResources().getColor(R.color.theme) : color;
        int titleColor = ColorUtils.manipulateColor(color, 0.8f);
        darkThemeColor = Color.GRAY;
        // Keeps only the low 24 bits so the HTML color carries no alpha; for example, 0xFF336699
        // gives "#336699".
        String colorString = String.format("#%06X", (0xFFFFFF & titleColor));
        String verse = bibleVerse.getVerse();
        if (verse != null) {
          // The text before the first space is shown as the verse number. "1 In the beginning"
          // gives a bold colored "1" followed by " In the beginning", leading space included. A
          // verse with no space is shown whole, with an empty bold part.
          int indexOfFirstSpace = verse.indexOf(" ");
          String verseText = indexOfFirstSpace > -1 ? verse.substring(indexOfFirstSpace) : verse;
          StringBuilder sb = new StringBuilder();
          String titleKey = bibleVerse.getBookId()
                  + ":" + bibleVerse.getChapterNumber()
                  + ":" + bibleVerse.getVerseNumber();

          if (TITLES_MAP.containsKey(titleKey)) {
            String newTitle = TITLES_MAP.get(titleKey);
            // With a '#', "Creation#The first day" renders "Creation" as a colored bold heading
            // and "The first day" as a smaller heading below it.
            if (newTitle != null && newTitle.contains("#")) {
              int indexOfHash = newTitle.indexOf("#");
              sb.append("<b><h5>");
              sb.append("<font color=\"" + colorString + "\">");
              sb.append(newTitle.subSequence(0, indexOfHash));
              sb.append("</font>");
              sb.append("<h5/></b>");
              sb.append("<p/>");
              sb.append("<h6>");
              sb.append(newTitle.substring(indexOfHash + 1));
              sb.append("<h6/>");
            } else {
              sb.append("<b><h5>");
              sb.append("<font color=\"" + colorString + "\">");
              sb.append(newTitle);
              sb.append("</font><h5/>");
              sb.append("</b>");
            }
            sb.append("<p/>");
          }

          sb.append("<b><font color=\"" + colorString + "\">");
          if (indexOfFirstSpace > -1 && indexOfFirstSpace < verse.length()) {
            sb.append(verse.substring(0, indexOfFirstSpace));
          }
          sb.append("</font></b>");
          sb.append(verseText);

          historicDescription.setText(Html.fromHtml(sb.toString()));

          String nameOfCurrentTypeface = getSpUtil().getString("FONT_TYPE", null);

          // A missing FONT_TYPE selects the default typeface. An unrecognised name leaves whatever
          // typeface the row already had.
          if (nameOfCurrentTypeface == null || nameOfCurrentTypeface.equals("Typeface.DEFAULT")) {
            historicDescription.setTypeface(Typeface.DEFAULT);
          }

          if (nameOfCurrentTypeface != null && nameOfCurrentTypeface.equals("Typeface.MONOSPACE")) {
            historicDescription.setTypeface(Typeface.MONOSPACE);
          }

          if (nameOfCurrentTypeface != null && nameOfCurrentTypeface.equals("Typeface.SANS_SERIF")) {
            historicDescription.setTypeface(Typeface.SANS_SERIF);
          }

          if (nameOfCurrentTypeface != null && nameOfCurrentTypeface.equals("Typeface.SERIF")) {
            historicDescription.setTypeface(Typeface.SERIF);
          }

          // Each of the remaining names loads a font file from the assets fonts folder, once for
          // every row built.
          if (nameOfCurrentTypeface != null && nameOfCurrentTypeface.equals("Palatino Linotype")) {
            Typeface type = Typeface.createFromAsset(AssetUtils
                    .getAssetManager(activity), "fonts/PalatinoLinotype.ttf");
            historicDescription.setTypeface(type);
          }

          if (nameOfCurrentTypeface != null && nameOfCurrentTypeface.equals("Goudy Old Style")) {
            Typeface type = Typeface.createFromAsset(AssetUtils
                    .getAssetManager(activity), "fonts/GoudyOldStyle.ttf");
            historicDescription.setTypeface(type);
          }

          if (nameOfCurrentTypeface != null && nameOfCurrentTypeface.equals("Georgia")) {
            Typeface type = Typeface.createFromAsset(AssetUtils
                    .getAssetManager(activity), "fonts/Georgia.ttf");
            historicDescription.setTypeface(type);
          }

          if (nameOfCurrentTypeface != null && nameOfCurrentTypeface.equals("Century Schoolbook")) {
            Typeface type = Typeface.createFromAsset(AssetUtils
                    .getAssetManager(activity), "fonts/CenturySchoolbook.ttf");
            historicDescription.setTypeface(type);
          }

          if (nameOfCurrentTypeface != null && nameOfCurrentTypeface.equals("Bookman Old Style")) {
            Typeface type = Typeface.createFromAsset(AssetUtils
                    .getAssetManager(activity), "fonts/BookmanOldStyle.ttf");
            historicDescription.setTypeface(type);
          }

          if (nameOfCurrentTypeface != null && nameOfCurrentTypeface.equals("Book Antiqua")) {
            Typeface type = Typeface.createFromAsset(AssetUtils
                    .getAssetManager(activity), "fonts/BookAntiqua.ttf");
            historicDescription.setTypeface(type);
          }

          // Setting font size
          int currentVersionNumber = Build.VERSION.SDK_INT;

          // The stored size defaults to 20, and a value of zero or less falls back to textSize.
          float fontSizeFromSp = getSpUtil().getFloat("FONT_SIZE", 20);
          fontSizeFromSp = (fontSizeFromSp > 0) ? fontSizeFromSp : this.getTextSize();
          historicDescription.setTextSize(fontSizeFromSp);

          // Right-to-left locales are aligned to the right
          String localeCode = getLocaleCode();
          historicDescription.setGravity(
                  (!"ar".equals(localeCode))
                          && !"iw".equals(localeCode)
                          ? Gravity.LEFT
                          : Gravity.RIGHT);
          int textColor = Color.BLACK;
          // Setting Screen Mode
          int screenMode = getSpUtil().getInt("SCREEN_MODE", 1);
          switch (screenMode) {
            case 0:
              textColor = Color.WHITE;
              // falls through to apply the color
            case 1:
            case 2:
              historicDescription.setTextColor(textColor);
              break;
            default:
              break;
          }

          int backgroundColor = Color.TRANSPARENT;
          int markColorResource = 0;
          // Mark colors 1 to 7 each map to their own resource, and any other value uses the first.
          if (bibleVerse.isMarked()) {

            switch (bibleVerse.getMarkColor()) {
              case 1:
                markColorResource = R.color.color_to_appy_1;
                break;
              case 2:
                markColorResource = R.color.color_to_appy_2;
                break;
              case 3:
                markColorResource = R.color.color_to_appy_3;
                break;
              case 4:
                markColorResource = R.color.color_to_appy_4;
                break;
              case 5:
                markColorResource = R.color.color_to_appy_5;
                break;
              case 6:
                markColorResource = R.color.color_to_appy_6;
                break;
              case 7:
                markColorResource = R.color.color_to_appy_7;
                break;
              default:
                markColorResource = R.color.color_to_appy_1;
                break;
            }
          }

          // Background priority is the selection gray first, then the mark color, then the screen
          // mode color. The speaking highlight below applies only to rows that are neither
          // selected nor marked.
          if (bibleVerse.isSelected()) {
            rowView.setBackgroundColor(Color.GRAY);
          } else if (bibleVerse.isMarked()) {
            rowView.setBackgroundResource(markColorResource);
          } else {
            switch (screenMode) {
              case 0:
                backgroundColor = Color.DKGRAY;
                rowView.setBackgroundColor(backgroundColor);
                break;
              case 1:
                backgroundColor = Color.WHITE;
                rowView.setBackgroundColor(backgroundColor);
                break;
              case 2:
                backgroundColor = Color.parseColor("#CCA17F");
                rowView.setBackgroundColor(backgroundColor);
              default:
                break;
            }

            boolean isSpeaking = getSpUtil().getBoolean("IS_SPEAKING", false);
            // The position stored under "XXX" is compared with this row's position. While
            // IS_SPEAKING is true, the matching row is tinted light gray.
            int speakingPosition = getSpUtil().getInt("XXX", 0);
            if (isSpeaking) {
              if (position == speakingPosition) {
                rowView.setBackgroundColor(Color.LTGRAY);
              }
            }
          }

          // selected
          final TextView selectedTextView = (TextView) rowView.findViewById(R.id.selected);
          selectedTextView.setText(Boolean.toString(bibleVerse.isSelected()));

          final Button seeAnnotation = (Button) rowView.findViewById(R.id.btnSeeAnnotation);
          seeAnnotation.setText(activity.getString(R.string.see_annotations));
          // Unlike the title color, the button color falls back to the dashboard_icons color when
          // no theme color is stored.
          int themeDefaultColor = activity.getResources().getColor(R.color.dashboard_icons);
          savedThemeColor = getSpUtil().getInt("THEME_COLOR", 0);
          savedThemeColor = (savedThemeColor == 0) ? themeDefaultColor : savedThemeColor;
          darkThemeColor = ColorUtils.manipulateColor(savedThemeColor, 0.7f);
          seeAnnotation.setTextColor(savedThemeColor);

          // The listener receives the row's annotation view together with the verse and the
          // button.
          seeAnnotation.setOnClickListener(new SeeAnnotationClickListener(activity,
                  seeAnnotation,
                  bibleVerse,
                  annotation));

          // The button is shown only for a non-blank annotation. Otherwise it is set to GONE, so a
          // recycled row does not keep a button left from an earlier verse.
          if (bibleVerse.getAnnotation() != null &&
                  bibleVerse.getAnnotation().trim().length() > 0) {
            seeAnnotation.setVisibility(View.VISIBLE);
            annotation.setText(bibleVerse.getAnnotation());
          } else {
            seeAnnotation.setVisibility(View.GONE);
          }
        }

      }
    }
    return rowView;
  }

  public void selectItem(int position) {
    selectedIndexes.add(position);
  }

  public void setTextSize(float size) {
    textSize = size;
  }

  public void unselectItem(int position) {
    // The cast to Integer selects List.remove(Object), which removes the first entry equal to the
    // position; without it, remove(int) would remove by index. A position that is not in the list
    // is ignored.
    selectedIndexes.remove((Integer) position);
  }
}
