/*
 * Shows Dictionary entries as rows holding an id text and a title text. item_row is inflated once
 * per row view, and its two TextViews are cached in a ViewHolder on the view's tag, so recycled
 * rows skip the findViewById lookups.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.model.Dictionary;

import java.util.List;

public class DictionaryItemAdapter extends ArrayAdapter<Dictionary> {

    Context context;

    public DictionaryItemAdapter(Context context, int resourceId,
                                 List<Dictionary> items) {
        super(context, resourceId, items);
        this.context = context;
    }

    /*private view holder class*/
    private static class ViewHolder {
        TextView idView;
        TextView titleView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        Dictionary item = getItem(position);

        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled view is assumed to come from this adapter, so its tag holds a ViewHolder; a
        // view from anywhere else would fail the cast in the else branch.
        if (convertView == null) {
            convertView = vi.inflate(R.layout.item_row, null);
            holder = new ViewHolder();

            holder.idView = (TextView) convertView.findViewById(R.id.itemId);
            holder.titleView = (TextView) convertView.findViewById(R.id.dictItemTitle);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Both texts are set on every bind, so a recycled row never keeps the text of the item it
        // showed before.
        holder.idView.setText(item.getId());
        holder.titleView.setText(item.getTitle());

        return convertView;
    }

}
