/*
 * Spinner adapter that pairs each description with a color swatch, for both the closed spinner and
 * its drop-down list. The screen mode passed at construction is applied to every row.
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
import br.com.peldafen.bibliasagrada.almeida.util.ScreenModeUtils;

public class ItemColorAdapter extends ArrayAdapter<String> {
	private Context context;
	private int screenMode;
	private String[] descriptions;

	public ItemColorAdapter(Context context, int resourceId, String[] objects, int screenMode) {
		super(context, resourceId, objects);
		// The same array backs the adapter, and position indexes straight into it.
		this.descriptions = objects;
		this.context = context;
		this.screenMode = screenMode;
	}

	public View getCustomView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on each call; convertView is not used.
		View row = inflater.inflate(R.layout.item_color_row, parent, false);

		TextView textView = (TextView) row
				.findViewById(R.id.colorDescription);
		textView.setText(descriptions[position]);
		Button button = (Button) row
				.findViewById(R.id.buttonColor);

		// The position picks the swatch: 0 is the platform darker_gray, and 1 to 6 map to color2
		// through color7. For example, position 3 gives R.color.color4. Positions above 6 keep the
		// layout's own background.
		switch (position) {
		case 0:
			button.setBackgroundResource(android.R.color.darker_gray);
			break;
		case 1:
			button.setBackgroundResource(R.color.color2);
			break;
		case 2:
			button.setBackgroundResource(R.color.color3);
			break;
		case 3:
			button.setBackgroundResource(R.color.color4);
			break;
		case 4:
			button.setBackgroundResource(R.color.color5);
			break;
		case 5:
			button.setBackgroundResource(R.color.color6);
			break;
		case 6:
			button.setBackgroundResource(R.color.color7);
			break;
		}

		ScreenModeUtils.setScreenModeInView(screenMode, row);

		return row;
	}

	/**
	 * Delegates to getCustomView, so each drop-down entry shows a description and swatch just like
	 * the closed view.
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	/**
	 * Uses the same builder as the drop-down, so the selected item looks the same as its list
	 * entry.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}
}
