/*
 * Shows the Bible's books as a list, in repository order or sorted by name when SORT_BOOK_ORDER is
 * set. Tapping a book stores its id and displayed name in preferences, then moves the surrounding
 * ViewPager to its chapter tab. If the pager already has an adapter, its three tabs are rebuilt
 * first. Preferences are reached through a helper that is created lazily and shared by the book
 * getters and setters.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.adapter.BooksArrayListAdapter;
import br.com.peldafen.bibliasagrada.almeida.comparator.BookNameComparator;
import br.com.peldafen.bibliasagrada.almeida.constants.BibleConstants;
import br.com.peldafen.bibliasagrada.almeida.repository.BibleRepository;
import br.com.lanlelin.utils.SharedPreferencesUtils;

import java.util.Collections;
import java.util.List;

public class ShowBooksTabActivity extends Fragment {

    private BibleRepository bibleRepository;
    private SharedPreferencesUtils sharedPreferencesUtil;


    /**
     * Creates the helper on first use from getActivity(), so the first call needs the fragment
     * attached; later calls reuse it.
     */
    private SharedPreferencesUtils getSPUtil() {
        if (this.sharedPreferencesUtil == null) this.sharedPreferencesUtil = new SharedPreferencesUtils(getActivity());
        return this.sharedPreferencesUtil;
    }

    public void putBOOK_DESCRIPTION(String book_description) {
        this.getSPUtil().putString(BibleConstants.BOOK_DESCRIPTION_STRING, book_description);
    }

    public String getBOOK_DESCRIPTION() {
        return this.getSPUtil().getString(BibleConstants.BOOK_DESCRIPTION_STRING, "");
    }

    public void putBOOK_ID(int book_id) {
        this.getSPUtil().putInt(BibleConstants.BOOK_ID_INT, book_id);
    }

    /**
     * Created lazily from getActivity() in the same way as the preferences helper, so the first
     * call also needs the fragment attached.
     */
    private BibleRepository getBibleRepository() {
        if (this.bibleRepository == null) this.bibleRepository = new BibleRepository(getActivity());
        return this.bibleRepository;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores "MainActivity" as the requesting screen every time this fragment is created.
        this.getSPUtil().putString("RequestFromActivityConstants", "MainActivity");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.listview, container, false);
        ListView listview = (ListView) rootView.findViewById(R.id.listView);
        listview.setDivider(null);

        List bibleBooks = this.getBibleRepository().searchForBibleBooks();

        // Sorts the repository's list in place before it reaches the adapter.
        if (this.getSPUtil().getBoolean("SORT_BOOK_ORDER", false)) {
            Collections.sort(bibleBooks, new BookNameComparator());
        }

        listview.setAdapter(new BooksArrayListAdapter(getActivity(), R.id.bookId, R.layout.item_book_row, bibleBooks));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The id is parsed from the row's bookId text, so that view must hold a plain
                // integer or parseInt throws NumberFormatException.
                TextView tv = (TextView)view.findViewById(R.id.bookId);
                putBOOK_ID(Integer.parseInt(tv.getText().toString()));
                tv = (TextView)view.findViewById(R.id.bookName);
                putBOOK_DESCRIPTION(tv.getText().toString());

                String bookDesc = getBOOK_DESCRIPTION();
                String bookDescResult;

                int pos = -1;

                if (bookDesc.contains(" - ")) {
                    pos = bookDesc.indexOf(" - ");
                    if (pos > -1) {
                        pos = pos + " - ".length();
                        if (pos < bookDesc.length()) {
                            bookDescResult = bookDesc.substring(pos, bookDesc.length());
                        }
                    }
                }

                ViewPager mViewPager = (ViewPager) getActivity().findViewById(R.id.viewpager);

                SelectBookChapterVerseTabActivity.ViewPagerAdapter mViewPagerAdapter;

                // When an adapter is present, it is cleared and replaced with fresh book, chapter
                // and verse fragments, so those tabs are created again after the new book id has
                // been stored.
                if (mViewPager.getAdapter() != null) {

                    mViewPager.setAdapter(null);
                    mViewPagerAdapter = new SelectBookChapterVerseTabActivity.ViewPagerAdapter(getFragmentManager());
                    mViewPagerAdapter.addFragment(new ShowBooksTabActivity(), getString(R.string.book));
                    mViewPagerAdapter.addFragment(new ShowChaptersToReadActivity(), getString(R.string.chapter_upper_case));
                    mViewPagerAdapter.addFragment(new ShowVersesTabActivity(), getString(R.string.verse));
                    // Setup View Pager
                    mViewPager.setAdapter(mViewPagerAdapter);

                }

                // Index 1 is the chapter tab, the second one added in the order above.
                mViewPager.setCurrentItem(1);

            }
        });

        return rootView;
    }

}
