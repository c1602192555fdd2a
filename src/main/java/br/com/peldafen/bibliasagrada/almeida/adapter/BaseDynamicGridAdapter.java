/*
 * Keeps its own list of the items, copied in order when built, and serves them by position. On a
 * reorder it moves one item and has the grid redraw. The column count stays fixed for the
 * adapter's life.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the grid adapters: holds the items in order and lets the grid move them.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter implements DynamicGridAdapterInterface {
    private final Context context;
    private final List<Object> items = new ArrayList<Object>();
    private final int columnCount;

    protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        this.context = context;
        this.items.addAll(items);
        this.columnCount = columnCount;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when the item moves.
        return position;
    }

    @Override
    public boolean canReorder(int position) {
        return true;
    }

    @Override
    public void reorderItems(int originalPosition, int newPosition) {
        // The bound is checked before the removal: with [A, B, C, D], reorderItems(0, 2) removes A
        // to leave [B, C, D] and inserts it at 2, giving [B, C, A, D]; a newPosition of 4 or more
        // is ignored.
        if (newPosition < getCount()) {
            items.add(newPosition, items.remove(originalPosition));
            notifyDataSetChanged();
        }
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }
}
