/*
 * Contract for a reorderable grid: whether a position may move, moving an item, and the column
 * count.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

public interface DynamicGridAdapterInterface {
    boolean canReorder(int position);
    void reorderItems(int originalPosition, int newPostion);
    int getColumnCount();
}
