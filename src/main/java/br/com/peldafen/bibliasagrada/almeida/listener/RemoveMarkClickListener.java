/*
 * Clears the color mark from every verse selected in a list, both on screen and in the repository,
 * and then restores the filter and footer bars. onClick walks the adapter's selected indexes. For
 * each row it rewrites the marked and markColor text views, resets the background to the color of
 * the current screen mode and saves an unmarked state with color 0. It then hides the action menu,
 * which also runs removeAllMarks over the same selection and empties it. Finally it hides the
 * color palette and shows the filter and footer layouts. Every adapter access goes through
 * getAdapter, which unwraps a header-wrapped adapter.
 */
package br.com.peldafen.bibliasagrada.almeida.listener;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.adapter.MainAdapter;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.repository.BibleRepository;
import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.lanlelin.utils.ViewUtils;

import java.util.List;

public class RemoveMarkClickListener implements View.OnClickListener {

    private Activity activity;
    /**
     * The value written into each selected row's markColor text view and onto the verse in
     * onClick.
     */
    private int color;
    private ListView listView;
    private BibleRepository bibleRepository;
    /**
     * Created on first use by getSPUtil and reused after that.
     */
    private SharedPreferencesUtils sharedPreferencesUtil;

    public RemoveMarkClickListener(Activity activity, ListView listView, int color) {
        this.activity = activity;
        this.listView = listView;
        this.color = color;
        this.bibleRepository = new BibleRepository(activity);
    }

    private void dismissColorPalete() {
        LinearLayout colorPaleteLayout = (LinearLayout) activity.findViewById(R.id.color_palete);
        colorPaleteLayout.setVisibility(View.GONE);
    }

    private void dismissMenuAction() {
        LinearLayout menuActionsLayout = (LinearLayout) activity.findViewById(R.id.menu_actions);
        menuActionsLayout.setVisibility(View.GONE);
        // Calling removeAllMarks here means that every call to dismissMenuAction also unselects
        // and unmarks the selected verses and empties the selection list.
        removeAllMarks();
    }

    private SharedPreferencesUtils getSPUtil() {
        if (sharedPreferencesUtil == null) {
            sharedPreferencesUtil = new SharedPreferencesUtils(activity);
        }
        return sharedPreferencesUtil;
    }

    /**
     * For each selected verse, resets the selected flag, the marked flag and the color to 0 on the
     * model and saves that state. In onClick this runs after the loop there, so the color that
     * loop put on each verse ends as 0.
     */
    private void removeAllMarks() {
        List<Integer> selectedIndexes = getAdapter().getSelectedIndexes();

        for (Integer index : selectedIndexes) {
            BibleVerse item = getAdapter().getItem(index);
            item.setSelected(false);
            item.setMarked(false);
            item.setMarkColor(0);

            bibleRepository.updateMark(item.getBookId(),
                    item.getChapterNumber(),
                    item.getVerseNumber(),
                    false,
                    0);
        }
        // The list is emptied after the loop rather than inside it, so the for-each loop over that
        // list is not modified while it runs.
        selectedIndexes.clear();
    }

    public MainAdapter getAdapter() {
        Adapter adapter = listView.getAdapter();

        // A ListView with header or footer views wraps its adapter in HeaderViewListAdapter, so
        // the MainAdapter has to be taken out with getWrappedAdapter before the cast.
        if (adapter instanceof HeaderViewListAdapter) {
            return (MainAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        } else {
            return (MainAdapter) listView.getAdapter();
        }
    }

    @Override
    public void onClick(View view) {
        for (Integer selectedIndex : getAdapter().getSelectedIndexes()) {
            View viewByPosition = ViewUtils.getViewByPosition(selectedIndex, listView);
            BibleVerse item = (BibleVerse) listView.getItemAtPosition(selectedIndex);
            TextView marked = viewByPosition.findViewById(R.id.marked);
            TextView markColor = viewByPosition.findViewById(R.id.markColor);
            markColor.setText(Integer.toString(color));
            marked.setText(Boolean.toString(false));

            item.setSelected(false);
            item.setMarkColor(color);
            item.setMarked(false);

            // 0 = black, 1 = white, 2 = sepia
            int screenMode = getSPUtil().getInt("SCREEN_MODE", 1);

            // If the preference is missing, mode 1 is used and the background becomes white. Any
            // value other than 0, 1 or 2 matches no case and leaves the row background as it was.
            switch (screenMode) {
                case 0:
                    ((LinearLayout) viewByPosition).setBackgroundColor(Color.BLACK);
                    break;
                case 1:
                    ((LinearLayout) viewByPosition).setBackgroundColor(Color.WHITE);
                    break;
                case 2:
                    ((LinearLayout) viewByPosition).setBackgroundColor(Color.parseColor("#CCA17F"));
                    break;
            }
            // The unmark is saved with color 0, while the row's markColor view keeps the color
            // field written above.
            bibleRepository.updateMark(
                    item.getBookId(),
                    item.getChapterNumber(),
                    item.getVerseNumber(),
                    false,
                    0);
        }
        // This has to come after the loop, because dismissMenuAction empties the same selection
        // list that the loop walks.
        dismissMenuAction();
        dismissColorPalete();

        // With the menu and palette gone, the filter and footer bars come back into view.
        LinearLayout filterLayout = (LinearLayout) activity.findViewById(R.id.filter);
        filterLayout.setVisibility(View.VISIBLE);

        LinearLayout footerLayout = activity.findViewById(R.id.footer);
        footerLayout.setVisibility(View.VISIBLE);
    }
}
