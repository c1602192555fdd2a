/*
 * open either starts the screen at once or downloads a dictionary first, depending on the stored
 * tableNameStringDictionary. onCreate builds a two-page ViewPager titled with the stored app name.
 * The pages share state through preferences: the favourites page reads the same table name and
 * writes currentIdIntDictionary, which DictionaryDetailActivity reads when it opens.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.async.DictionaryDownloadTask;
import br.com.peldafen.bibliasagrada.almeida.fragment.DictionaryItemListFragment;
import br.com.peldafen.bibliasagrada.almeida.model.Dictionary;
import br.com.peldafen.bibliasagrada.almeida.repository.DictionaryRepository;

/**
 * The downloaded dictionary: a page with all its titles (DictionaryItemListFragment) and a page
 * with the entries marked as favourite.
 */
public class DictionaryActivity extends AppCompatActivity {

    /**
     * Opens the dictionary. When none was downloaded yet, downloads the one of the translation's
     * language from the content server first; DictionaryDownloadTask then opens this screen.
     */
    public static void open(Activity activity) {
        SharedPreferencesUtils sharedPreferencesUtil = new SharedPreferencesUtils(activity);
        // An empty or absent table name means no dictionary has been set up yet.
        if (!"".equals(sharedPreferencesUtil.getString("tableNameStringDictionary", ""))) {
            activity.startActivity(new Intent(activity, DictionaryActivity.class));
            return;
        }
        // This Dictionary only configures the download task: table name, display name, icon and
        // four display flags.
        Dictionary dictionary = new Dictionary();
        dictionary.setTableName("dicionario");
        dictionary.setAppName(activity.getString(R.string.dictionary));
        dictionary.setIconResourceId(R.drawable.ic_dictionary);
        dictionary.setAllowMultiLevel(true);
        dictionary.setShowTitleInDetail(true);
        dictionary.setShowAddToFavorite(true);
        dictionary.setShowPagination(true);
        // The file follows the stored translation language: TRANSLATION_LOCALE_CODE "en" gives
        // dicionario_en.zip, and "pt" is used when none is stored.
        String fileName = "dicionario_" + sharedPreferencesUtil.getString("TRANSLATION_LOCALE_CODE", "pt") + ".zip";
        // No company folder is inserted here, so the URL is base + "dictionaries/" + file name; a
        // base without a trailing slash would run straight into "dictionaries".
        String url = sharedPreferencesUtil.getString("server_base_url", activity.getString(R.string.base_url_server))
                + "dictionaries/" + fileName;
        // A message-only dialog with no buttons, passed to the task with the URL, file name and
        // settings.
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(R.string.downloading_dictionary).create();
        dialog.show();
        new DictionaryDownloadTask(activity, url, dialog, fileName, dictionary).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary);
        // The title stays the layout default when no app name is stored.
        String appName = new SharedPreferencesUtils(this).getString("appNameStringDictionary", null);
        if (appName != null) {
            setTitle(appName);
        }
        ViewPager pager = findViewById(R.id.dictionaryPager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches onResume, so
        // FavoritesFragment reloads its list each time it becomes the current page.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the full list and any other position is the favourites; getCount
                // keeps it to these two.
                return position == 0 ? new DictionaryItemListFragment() : new FavoritesFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.all_items : R.string.favorites);
            }
        });
    }

    /**
     * The favourite entries; a tap opens the entry in DictionaryDetailActivity.
     */
    public static class FavoritesFragment extends ListFragment {

        /**
         * Replaced on each onResume; onListItemClick indexes into it, so its order must match the
         * titles given to the adapter.
         */
        private List<Dictionary> favorites = new ArrayList<Dictionary>();

        @Override
        public void onResume() {
            super.onResume();
            String tableName = new SharedPreferencesUtils(getActivity()).getString("tableNameStringDictionary", "");
            // When no dictionary is stored, the empty table name reaches the repository unchanged.
            favorites = new DictionaryRepository(getActivity(), tableName).getAllFavorited();
            List<String> titles = new ArrayList<String>();
            for (Dictionary favorite : favorites) {
                titles.add(favorite.getTitle());
            }
            setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
        }

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            // The model holds the id as a String, parsed here into the int the detail screen reads
            // in onCreate.
            new SharedPreferencesUtils(getActivity()).putInt("currentIdIntDictionary", Integer.parseInt(favorites.get(position).getId()));
            startActivity(new Intent(getActivity(), DictionaryDetailActivity.class));
        }
    }
}
