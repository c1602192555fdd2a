/*
 * Lists Dictionary entries using the item_row layout. The id and title TextViews are looked up
 * once per inflated view and kept in a ViewHolder stored as the view's tag, so binding a recycled
 * row only sets the two texts.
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

public class DictionaryListAdapter extends ArrayAdapter<Dictionary> {

    Context context;

    public DictionaryListAdapter(Context context, int resourceId,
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

        // Only a newly inflated row gets a ViewHolder. A convertView handed back by the list must
        // carry one in its tag, or the cast below throws ClassCastException.
        if (convertView == null) {
            convertView = vi.inflate(R.layout.item_row, null);
            holder = new ViewHolder();

            holder.idView = (TextView) convertView.findViewById(R.id.itemId);
            holder.titleView = (TextView) convertView.findViewById(R.id.dictItemTitle);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Both values are overwritten on every bind, so reused rows never show stale text from an
        // earlier position.
        holder.idView.setText(item.getId());
        holder.titleView.setText(item.getTitle());

        return convertView;
    }
}
