/*
 * Supplies the cells of the reorderable dashboard grid on top of BaseDynamicGridAdapter. A
 * DashboardIconViewHolder fills each cell from a DashboardIcon and from a theme color that is
 * fixed when the adapter is constructed.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.model.DashboardIcon;
import br.com.peldafen.bibliasagrada.almeida.model.DashboardIconViewHolder;

import java.util.List;

public class DashboardAdapter extends BaseDynamicGridAdapter {
    private int savedThemeColor = 0;

    public DashboardAdapter(Context context, List<?> items, int columnCount, int savedThemeColor) {
        super(context, items, columnCount);
        this.savedThemeColor = savedThemeColor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DashboardIconViewHolder holder;
        // A new cell stores its holder in the tag, and a recycled cell reads it back. The tag must
        // therefore always hold a DashboardIconViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_grid, null);
            holder = new DashboardIconViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DashboardIconViewHolder) convertView.getTag();
        }
        // Every item must be a DashboardIcon, or this cast throws.
        DashboardIcon item = (DashboardIcon)getItem(position);

        holder.build(getContext(), item.getId(), item.getImageResource(), item.getLabel(), this.savedThemeColor);

        // The view id follows the current adapter position, so it changes when a cell is
        // reordered.
        convertView.setId(position);
        return convertView;
    }
}
