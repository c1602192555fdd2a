/*
 * Lists favorites as rows with an id, an "id - description" line and an icon. The three child
 * views are looked up once per inflated row and cached in a holder on the row's tag.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.model.Favorite;

import java.util.List;

public class FavoritesListAdapter extends ArrayAdapter<Favorite> {
	Context context;

	public FavoritesListAdapter(Context context, int resourceId,
								List<Favorite> objects) {
		super(context, resourceId, objects);
		this.context = context;
	}

	/* private view holder class */
	private class ViewHolder {
		TextView listItemIndex;
		TextView description;
		ImageView imageView;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		Favorite rowItem = getItem(position);

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only new rows are inflated and looked up. Recycled rows take their cached views from the
		// tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.favorites_list_row, null);
			holder = new ViewHolder();
			holder.listItemIndex = (TextView) convertView.findViewById(R.id.pk);
			holder.description = (TextView) convertView.findViewById(R.id.name);
			holder.imageView = (ImageView) convertView.findViewById(R.id.icon);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// Converted to a String because setText(int) would look the id up as a string resource.
		// Example: id 12 gives "12 - " followed by the description.
		holder.listItemIndex.setText(Integer.toString(rowItem.getId()));
		String text = Integer.toString(rowItem.getId()) + " - " + rowItem.getDescription();
		holder.description.setText(text);
		// getImageId must be a valid drawable resource id.
		holder.imageView.setImageResource(rowItem.getImageId());

		return convertView;
	}
}
