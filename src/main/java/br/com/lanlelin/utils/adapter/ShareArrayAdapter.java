/*
 * Binds ShareItem values to rows inflated from a share-row layout, showing each item's icon,
 * description and package name. Each row's ViewHolder is stored in the row's tag, so the
 * findViewById lookups run only when a row is first inflated and recycled rows reuse them.
 */
package br.com.lanlelin.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lanlelin.utils.R;
import br.com.lanlelin.utils.model.ShareItem;

import java.util.List;

public class ShareArrayAdapter extends ArrayAdapter<ShareItem> {
	
	/**
	 * Kept to fetch the layout inflater service on every getView call.
	 */
	Context context;

	public ShareArrayAdapter(Context context, int textViewResourceId, List<ShareItem> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
	}	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareItem item = getItem(position);
		ViewHolder holder;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// A null convertView means no row can be recycled, so one is inflated and its holder is
		// built; otherwise the holder cached in the tag is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_share_row, null);
			holder = new ViewHolder();
			
			holder.icon = (ImageView) convertView.findViewById(R.id.share_icon);
			holder.description = (TextView) convertView.findViewById(R.id.share_app_name);
			holder.packageName = (TextView) convertView.findViewById(R.id.packageName);

			// The tag must hold the holder because the recycled path casts getTag back to
			// ViewHolder.
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is rebound on each call, since a recycled row still shows the values of the
		// item it last displayed.
		holder.icon.setBackgroundDrawable(item.getIcon());
		holder.description.setText(item.getDescription());
		holder.packageName.setText(item.getPackageName());
		
		return convertView;
	}
	
	private class ViewHolder {
		ImageView icon;
		TextView description;
		TextView packageName;
	}

}
