/*
 * Applies one highlight color to every verse row currently selected in the main reading list when
 * a palette button is pressed. For each selected index it writes the mark into the row's hidden
 * marked and markColor TextViews, updates the BibleVerse model, paints the row background and
 * saves the mark through BibleRepository. It then clears the selection and swaps the action menu
 * and color palette for the filter and footer bars. Each palette button gets its own instance,
 * carrying a fixed color number.
 */
package br.com.peldafen.bibliasagrada.almeida.listener;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.adapter.MainAdapter;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.repository.BibleRepository;
import br.com.lanlelin.utils.ViewUtils;

import java.util.List;

public class ColorButtonOnClickListener implements View.OnClickListener {

    /**
     * Palette number, expected from 1 to 7, that is saved with the mark and mapped to a color
     * resource in onClick.
     */
    private int color;
    private Activity activity;
    private ListView listView;
    private BibleRepository bibleRepository;

    public ColorButtonOnClickListener(Activity activity, ListView listView, int color) {
        this.activity = activity;
        this.listView = listView;
        this.color = color;
        this.bibleRepository = new BibleRepository(activity);
    }

    private void dismissColorPalete() {
        ((LinearLayout) activity.findViewById(R.id.color_palete)).setVisibility(View.GONE);
    }

    private void dismissMenuAction() {
        ((LinearLayout) activity.findViewById(R.id.menu_actions)).setVisibility(View.GONE);
        unselectAllItems();
    }

    /**
     * When the ListView has header or footer views, getAdapter returns a HeaderViewListAdapter
     * wrapper, so the MainAdapter is taken from inside it.
     */
    private MainAdapter getMainAdapter() {
        return (MainAdapter) (listView.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter() : listView.getAdapter());
    }

    /**
     * Clears the selected flag on each selected verse, then empties the index list that
     * getSelectedIndexes returned.
     */
    private void unselectAllItems() {
        List<Integer> selectedIndexes = getAdapter().getSelectedIndexes();
        for (Integer index : selectedIndexes) {
            getAdapter().getItem(index).setSelected(false);
        }
        selectedIndexes.clear();
    }

    public MainAdapter getAdapter() {
        return getMainAdapter();
    }

    @Override
    public void onClick(View view) {
        // This loop must run before dismissMenuAction below, because that call empties the
        // selected index list; if the order were reversed, no verse would be colored.
        for (Integer selectedIndex : getAdapter().getSelectedIndexes()) {

            View viewByPosition = ViewUtils.getViewByPosition(selectedIndex, listView);
            BibleVerse itemAtPosition = (BibleVerse) listView.getItemAtPosition(selectedIndex);
            TextView marked = (TextView) viewByPosition.findViewById(R.id.marked);
            TextView markColor = (TextView) viewByPosition.findViewById(R.id.markColor);
            // The row keeps the mark as text, so color 3 is stored as "3" and the flag as "true".
            markColor.setText(Integer.toString(color));
            marked.setText(Boolean.toString(true));
            // Unknown color values fall back to the first palette color
            int select = R.color.color_to_appy_1;
            // For example, color 3 selects R.color.color_to_appy_3 as the row background.
            switch (color) {
                case (1):
                    select = R.color.color_to_appy_1;
                    break;
                case (2):
                    select = R.color.color_to_appy_2;
                    break;
                case (3):
                    select = R.color.color_to_appy_3;
                    break;
                case (4):
                    select = R.color.color_to_appy_4;
                    break;
                case (5):
                    select = R.color.color_to_appy_5;
                    break;
                case (6):
                    select = R.color.color_to_appy_6;
                    break;
                case (7):
                    select = R.color.color_to_appy_7;
                    break;
            }

            itemAtPosition.setSelected(false);
            itemAtPosition.setMarkColor(color);
            itemAtPosition.setMarked(true);

            ((LinearLayout) viewByPosition).setBackgroundResource(select);

            // Saves the mark with its palette number, so the mark lasts beyond the current row
            // views.
            bibleRepository.updateMark(itemAtPosition.getBookId(), itemAtPosition.getChapterNumber(), itemAtPosition.getVerseNumber(), true, color);

        }

        dismissMenuAction();
        dismissColorPalete();
        ((LinearLayout) activity.findViewById(R.id.filter)).setVisibility(View.VISIBLE);
        ((LinearLayout) activity.findViewById(R.id.footer)).setVisibility(View.VISIBLE);
    }

}
