/*
 * Shows each Bible book as a row with its numeric id, an optional initials badge and its trimmed
 * name. Recycled rows are reused, so every call sets the visible state again, including the
 * badge's visibility. Colors come from the THEME_COLOR preference, with resource colors as
 * fallbacks when it is 0.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;

import java.util.List;

public class BooksArrayListAdapter extends ArrayAdapter<BibleVerse> {
	private Context context;
	private SharedPreferencesUtils sharedPreferencesUtil;

	public BooksArrayListAdapter(Context context, int resourceId,
								 int textViewResourceId, List<BibleVerse> objects) {
		super(context, resourceId, textViewResourceId, objects);
		this.context = context;
	}

	private SharedPreferencesUtils getSpUtil(){
		if(sharedPreferencesUtil == null){
			sharedPreferencesUtil = new SharedPreferencesUtils(this.context);
		}
		return sharedPreferencesUtil;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) super.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Only a missing row is inflated. A recycled row keeps its views, and the code below
		// overwrites all of them.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_book_row, null);
		}

		BibleVerse rowDesc = getItem(pos);

		TextView textView = (TextView) convertView.findViewById(R.id.bookId);
		// Converted to a String because setText(int) would treat the number as a string resource
		// id.
		textView.setText(Integer.toString(rowDesc.getBookId()));

		textView = (TextView) convertView.findViewById(R.id.bookInitials);
		textView.setTextSize(17);

		textView = (TextView) convertView.findViewById(R.id.bookName);
		// Starts from dashboard_icons and switches to the saved theme when one is stored. This
		// value also tints the initials badge below.
		int color = context.getResources().getColor(R.color.dashboard_icons);
		int savedThemeColor = getSpUtil().getInt("THEME_COLOR", 0);
		if(savedThemeColor != 0){
			color = savedThemeColor;
		}
		textView.setTextColor(color);
		savedThemeColor = getSpUtil().getInt("THEME_COLOR", 0);
		if(savedThemeColor == 0){
			savedThemeColor = context.getResources().getColor(R.color.theme);
		}
		// The name text ends up with the theme (or R.color.theme) at factor 0.3. This replaces the
		// color set just above.
		textView.setTextColor(ColorUtils.manipulateColor(savedThemeColor, 0.3f));

		// SHOW_BOOK_INITIALS defaults to true, so the badge shows until the preference is turned
		// off.
		if(getSpUtil().getBoolean("SHOW_BOOK_INITIALS", true) == true){
			textView = (TextView) convertView.findViewById(R.id.bookInitials);
			textView.setVisibility(View.VISIBLE);
			textView.setText(rowDesc.getBookInitials());
			textView.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);

			textView.setTextColor(Color.WHITE);

		}else{
			textView = (TextView) convertView.findViewById(R.id.bookInitials);
			// GONE removes the badge from the layout, so the name takes its space.
			textView.setVisibility(View.GONE);
		}
		textView = (TextView) convertView.findViewById(R.id.bookName);
		// The book name must be non-null; leading and trailing whitespace is trimmed.
		textView.setText((rowDesc.getBookName()).trim());

		return convertView;
	}
}
