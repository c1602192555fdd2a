/*
 * Returns the row view for a ListView adapter position, reusing the on-screen child when that row
 * is visible and otherwise asking the adapter for a new one.
 */
package br.com.lanlelin.utils;

import android.view.View;
import android.widget.ListView;

public class ViewUtils {

	public static View getViewByPosition(int pos, ListView listView) {
		try {
			final int firstListItemPosition = listView.getFirstVisiblePosition();
			final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

			// Example: first visible 10 with 5 children gives range 10..14, so position 16 is
			// built by the adapter and is not attached to the list.
			if (pos < firstListItemPosition || pos > lastListItemPosition) {
				return listView.getAdapter().getView(pos, null, listView);
			} else {
				final int childIndex = pos - firstListItemPosition;
				return listView.getChildAt(childIndex);
			}
		} catch (IndexOutOfBoundsException exception) {
			// An IndexOutOfBoundsException from either lookup yields null.
			return null;
		}		
	}

}
