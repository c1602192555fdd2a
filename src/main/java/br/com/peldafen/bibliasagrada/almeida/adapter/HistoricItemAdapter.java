/*
 * Shows reading-history entries as cards with a bold date and a "book chapter:verse" line. The
 * theme color and the color derived from it are read from preferences once, in the constructor.
 * The screen mode, by contrast, is read on every getView call. Sizes are fixed, font faces come
 * from FontFaceUtils, and the row and list backgrounds are switched by SCREEN_MODE.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.model.HistoricItem;
import br.com.peldafen.bibliasagrada.almeida.util.FontFaceUtils;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoricItemAdapter extends ArrayAdapter<HistoricItem> {

	private Activity activity;
	private float textSize;
	private SharedPreferencesUtils pref = null;
	private List<Integer> selectedIndexes = new ArrayList<Integer>();
	private int savedThemeColor;
	private int manipulatedColor;
	
	public HistoricItemAdapter(Activity activity, int resourceId,
			int textViewResourceId, List<HistoricItem> objects) {
		super(activity, resourceId, textViewResourceId, objects);
		this.activity = activity;
		this.textSize = getSpUtil().getFloat("FONT_SIZE", 20.0f);

		int ctxColor = activity.getResources().getColor(R.color.theme);
		// A stored 0 counts as unset and falls back to R.color.theme.
		this.savedThemeColor = getSpUtil().getInt("THEME_COLOR", 0);
		if(this.savedThemeColor == 0){
			this.savedThemeColor= ctxColor;
		}
		// Factor 0.8 gives the color used for the date text.
		this.manipulatedColor = ColorUtils.manipulateColor(this.savedThemeColor, 0.8f);
	}

	private SharedPreferencesUtils getSpUtil() {
		if (pref == null) {
			pref = new SharedPreferencesUtils(activity);
		}
		return pref;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) super.getContext()
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		if (convertView == null)
			convertView = inflater.inflate(R.layout.historic_item, null);

		HistoricItem value = getItem(position);

		LinearLayout rowView = (LinearLayout) convertView
				.findViewById(R.id.row);

		LinearLayout borderLayout = (LinearLayout) convertView.findViewById(R.id.borderLayout);
        // setElevation exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            borderLayout.setElevation(10);
        }

		TextView textView = (TextView) convertView.findViewById(R.id.date);
		textView.setText(value.getDate());

        textView.setTextColor(manipulatedColor);
        textView.setTypeface(Typeface.DEFAULT_BOLD);

		// setTextSize(float) is in sp: the date is 24 and the verse line is 22.
		textView.setTextSize(24);
		FontFaceUtils.setFontFace(activity, textView, getSpUtil());

		textView = (TextView) convertView
				.findViewById(R.id.verse_description);
		// Example: book "Gênesis", chapter 1, verse 3 gives "Gênesis 1:3".
		textView.setText(value.getBookName() + " "
				+ value.getChapterNumber() + ":" + value.getVerseNumber());

		FontFaceUtils.setFontFace(activity, textView, getSpUtil());

		textView.setTextSize(22);

		// SCREEN_MODE defaults to 1. Mode 0 gives a dark gray row with white text, and mode 1
		// gives a white row with black text. Any other value leaves the recycled row's previous
		// colors.
		int screenMode = getSpUtil().getInt("SCREEN_MODE", 1);
		switch (screenMode) {
		case 0:
			// The parent list background is set to the theme color again for every row drawn.
			parent.setBackgroundColor(savedThemeColor);
			convertView.setBackgroundColor(Color.DKGRAY);
			textView.setTextColor(Color.WHITE);
			break;
		case 1:
			parent.setBackgroundColor(savedThemeColor);
			convertView.setBackgroundColor(Color.WHITE);
			textView.setTextColor(Color.BLACK);
			break;
		}

		return convertView;
	}
}
