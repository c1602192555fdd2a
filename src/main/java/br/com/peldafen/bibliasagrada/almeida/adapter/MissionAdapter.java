/*
 * Builds SimplePlace rows from the mission_row layout, each with a numbered title, a description
 * and a button labelled with the place's verse description. Clicking the button looks the verse up
 * in BibleRepository. When the verse exists, the handler stores the book, chapter and verse as the
 * last selection and updates the historic record. It then opens MainActivity with those values and
 * saves the clicked row index under a key chosen by the current mission. The theme color is read
 * once, at construction.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.activity.MainActivity;
import br.com.peldafen.bibliasagrada.almeida.constants.BibleConstants;
import br.com.peldafen.bibliasagrada.almeida.repository.BibleRepository;
import br.com.peldafen.bibliasagrada.almeida.util.FontFaceUtils;
import br.com.peldafen.bibliasagrada.almeida.util.ScreenModeUtils;
import br.com.lanlelin.utils.ActivityUtils;
import br.com.lanlelin.utils.LocaleUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.vallerio.models.SimplePlace;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MissionAdapter extends ArrayAdapter<SimplePlace> {
  private Context context;
  /**
   * Read once in the constructor, so a THEME_COLOR stored later does not reach this adapter's
   * titles or buttons.
   */
  private int savedThemeColor = 0x000000;
  private SharedPreferencesUtils pref = null;
  private float textSize = 20.0f;
  private List<Integer> selectedIndexes = new ArrayList<Integer>();
  private Button seeVerseBtn;
  private BibleRepository bibleRepository = null;

  public MissionAdapter(Context context, int layoutResourceId, int textViewResourceId,
                        List<SimplePlace> verses) {

    super(context, layoutResourceId, textViewResourceId, verses);
    this.context = context;
    bibleRepository = new BibleRepository(context);
    // A stored 0 means unset and selects the theme color resource.
    int themeDefaultColor = context.getResources().getColor(R.color.theme);
    savedThemeColor = getSPUtil().getInt("THEME_COLOR", 0);
    savedThemeColor = (savedThemeColor == 0) ? themeDefaultColor : savedThemeColor;
  }

  private SharedPreferencesUtils getSPUtil() {
    if (this.pref == null) {
      this.pref = new SharedPreferencesUtils(context);
    }
    return this.pref;
  }

  /**
   * Stores the given number under the VERSE_ID_INT key. The click handler passes the place's verse
   * number here.
   */
  public void putVERSE_ID(int verseId) {
    getSPUtil().putInt(BibleConstants.VERSE_ID_INT,
            verseId
    );
  }

  public int getBOOK_ID() {
    return getSPUtil().getInt(BibleConstants.BOOK_ID_INT,
            0);
  }

  public int getCHAPTER_ID() {
    return getSPUtil().getInt(BibleConstants.CHAPTER_ID_INT,
            0);
  }

  @SuppressLint("InflateParams")
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    LayoutInflater inflater =
            (LayoutInflater) super.getContext().getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);

    if (convertView == null) {
      convertView = inflater.inflate(R.layout.mission_row, null);
    }

    final SimplePlace place = getItem(position);

    // This field is overwritten for every row, so the click handler reads the row position from
    // the clicked view's tag rather than from this field.
    seeVerseBtn = (Button) convertView.findViewById(R.id.readVerse);
    LocaleUtils.getCurrentLocale(context);
    seeVerseBtn.setText(place.verseDescription);
    seeVerseBtn.setBackgroundColor(savedThemeColor);
    seeVerseBtn.setTag(position);
    seeVerseBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The lookup returns an id greater than 0 only when the book, chapter and verse exist.
        // Otherwise the click does nothing. A verse number of 0 or less is looked up as verse 1.
        boolean foundVerse =
                bibleRepository.getVerseIdByBookChapterAndVerseNumber(
                        place.bookId,
                        place.chapterNumber,
                        place.verseNumber<=0?1:place.verseNumber) > 0;

        if (foundVerse) {
          // All three values are passed to MainActivity as strings. The raw verse number is passed
          // even when the lookup used 1.
          Hashtable<String, String> parameters = new Hashtable<>();
          String bookId = Integer.toString(place.bookId);
          String chapterNumber = Integer.toString(place.chapterNumber);
          String verseNumber = Integer.toString(place.verseNumber);
          parameters.put("BOOK_ID", bookId);
          parameters.put("CHAPTER_NUMBER", chapterNumber);
          parameters.put("VERSE_NUMBER", verseNumber);

          // Mark this verse as the last selected verse
          getSPUtil().putInt("BOOK_ID", place.bookId);
          getSPUtil().putInt("CHAPTER_NUMBER", place.chapterNumber);
          getSPUtil().putInt("VERSE_NUMBER", place.verseNumber);
          putVERSE_ID(place.verseNumber);

          bibleRepository.updateHistoric(place.bookId, place.chapterNumber);

          int bid = place.bookId;
          int cid = place.chapterNumber;
          int vid = place.verseNumber;
          // The lookup repeats the earlier one with the same arguments, and MainActivity is
          // started only when it returns an id greater than 0.
          int verseId =
                  bibleRepository.getVerseIdByBookChapterAndVerseNumber(
                          bid,
                          cid,
                          vid<=0?1:vid);
          if(verseId>0) {
            ActivityUtils.callActivityWithParams(context,
                    MainActivity.class,
                    parameters);
          }

          int index = (int) v.getTag();

          // MISSION_SELECTED_ID defaults to 4, which saves under the Rome key. Values 1 to 3 use
          // their own keys, and any other value saves no index.
          int missionId = getSPUtil().getInt("MISSION_SELECTED_ID",
                  4);
          if (missionId == 1) {
            getSPUtil().putInt("LAST_SELECTED_MISSION_1_INDEX", index);
          }

          if (missionId == 2) {
            getSPUtil().putInt("LAST_SELECTED_MISSION_2_INDEX", index);
          }

          if (missionId == 3) {
            getSPUtil().putInt("LAST_SELECTED_MISSION_3_INDEX", index);
          }

          if (missionId == 4) {
            getSPUtil().putInt("LAST_SELECTED_MISSION_ROME_INDEX", index);
          }

        }
      }
    });

    TextView title = (TextView) convertView.findViewById(R.id.title);
    title.setTextColor(savedThemeColor);
    title.setTypeface(null, Typeface.BOLD);

    TextView description = (TextView) convertView.findViewById(R.id.description);
    int color = getSPUtil().getInt("THEME_COLOR", 0);

    color = (color == 0) ?
            this.context.getResources().getColor(R.color.theme) :
            color;

    String titleText = place.title;
    // For example, "Antioch - Syria" on place 3 is shown as "3 - Antioch" and "Syria" on two
    // lines.
    if (titleText.contains(" - ")) {
      titleText = titleText.replace(" - ", "\n");
    }
    title.setText(place.id + " - " + titleText);
    String descText = place.description;
    // Every hyphen in the description becomes a line break, and a null description is set
    // unchanged.
    if (descText != null && descText.contains("-")) {
      descText = descText.replace("-", "\n");
    }
    description.setText(descText);
    description.setTextSize(21);
    FontFaceUtils.setFontFace(context, description, getSPUtil());
    // Places with book id 0 get no button.
    if (place.bookId == 0) {
      seeVerseBtn.setVisibility(View.GONE);
    } else {
      seeVerseBtn.setVisibility(View.VISIBLE);
    }
    // Setting Screen Mode
    int screenMode = ScreenModeUtils.getScreenMode(getSPUtil());
    switch (screenMode) {
      case 0:
        LinearLayout background = (LinearLayout) convertView.findViewById(R.id.background);
        LinearLayout parentBackground = (LinearLayout) convertView.findViewById(R.id.parent_background);
        background.setBackgroundColor(Color.DKGRAY);
        parentBackground.setBackgroundColor(Color.DKGRAY);
        description.setBackgroundColor(Color.DKGRAY);
        description.setTextColor(Color.WHITE);
        break;
      case 1:
        background = (LinearLayout) convertView.findViewById(R.id.background);
        parentBackground = (LinearLayout) convertView.findViewById(R.id.parent_background);
        background.setBackgroundColor(Color.WHITE);
        parentBackground.setBackgroundColor(Color.WHITE);
        description.setBackgroundColor(Color.WHITE);
        description.setTextColor(Color.BLACK);
        break;
      default:
        break;
    }
    return convertView;
  }


}
