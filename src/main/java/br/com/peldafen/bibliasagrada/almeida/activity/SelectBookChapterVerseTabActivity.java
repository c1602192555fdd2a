package br.com.peldafen.bibliasagrada.almeida.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import br.com.peldafen.bibliasagrada.almeida.R;

/**
 * The picker: tabs for the book, the chapter and the verse. Each tab reads the position stored in
 * the preferences, and a tap on a book or a chapter rebuilds the tabs and moves to the next one.
 */
public class SelectBookChapterVerseTabActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_book_chapter_verse);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ShowBooksTabActivity(), getString(R.string.book));
        adapter.addFragment(new ShowChaptersToReadActivity(), getString(R.string.chapter_upper_case));
        adapter.addFragment(new ShowVersesTabActivity(), getString(R.string.verse));
        ((ViewPager) findViewById(R.id.viewpager)).setAdapter(adapter);
    }

    /**
     * The tabs' pages, in the order they are added, each with its title.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<Fragment>();
        private final List<String> titles = new ArrayList<String>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
