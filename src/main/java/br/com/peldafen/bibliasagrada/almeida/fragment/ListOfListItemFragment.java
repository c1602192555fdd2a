/*
 * Shows a searchable list of categories read from a database file whose name comes from shared
 * preferences. Typing in the search box, or dictating into it through the speech recognizer,
 * filters the adapter. Tapping a row stores that category's description and id in preferences and
 * opens ListOfList2Activity. onCreateView builds the views and listeners, onActivityResult feeds
 * speech results back into the search box, and onResume reapplies the saved screen mode.
 */
package br.com.peldafen.bibliasagrada.almeida.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.activity.ListOfList2Activity;
import br.com.peldafen.bibliasagrada.almeida.adapter.ListOfListFilterableAdapter;
import br.com.peldafen.bibliasagrada.almeida.constants.TopicConstants;
import br.com.peldafen.bibliasagrada.almeida.model.Category;
import br.com.peldafen.bibliasagrada.almeida.repository.ListOfListRepository;
import br.com.peldafen.bibliasagrada.almeida.util.ScreenModeUtils;
import br.com.lanlelin.util.GoogleAnalyticsUtil;
import br.com.lanlelin.utils.KeyboardUtils;
import br.com.lanlelin.utils.NetworkUtils;
import br.com.lanlelin.utils.PaintImageUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.lanlelin.utils.ToastUtils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ListOfListItemFragment extends Fragment {

    private View rootView;
    private EditText editTextSearch = null;
    private Button sttButton;

    private ListOfListFilterableAdapter<Category> adapter;
    private ListView listView;
    private SharedPreferencesUtils sharedPreferencesUtil;
    private Button clearSearchCriteriaButton;

    /**
     * Created lazily on first use and then reused; it needs getActivity(), so it must only be
     * called while the fragment is attached.
     */
    private SharedPreferencesUtils getSPUtil() {
        if (this.sharedPreferencesUtil == null) {
            this.sharedPreferencesUtil = new SharedPreferencesUtils(getActivity());
        }
        return sharedPreferencesUtil;
    }

    private List<Category> loadAllCategories(Activity activity) {

        // Falls back to "temas.mp3" when the preference key has never been written.
        String dbFileName = getSPUtil().getString("LIST_OF_LIST_DB_FILE_NAME", "temas.mp3");

        ListOfListRepository listOfListRepository = new ListOfListRepository(activity, dbFileName);
        return listOfListRepository.getAllTitles();
    }

    /**
     * Showing google speech input dialog
     */
    private void promptSpeechInput() {

        // The locale comes from preferences and defaults to "pt".
        String localeCode = this.getLocaleCode();

        // Free-form recognition in the saved translation's language. Request code 100 must match
        // the case handled in onActivityResult.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, localeCode);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getActivity().getString(R.string.hearing));
        try {
            startActivityForResult(intent, 100);

        } catch (ActivityNotFoundException a) {
            // Thrown when the device has no activity that handles speech recognition, so the user
            // gets a toast instead of a crash.
            Toast.makeText(getActivity(), getActivity().getString(R.string.stt_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receiving speech input
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        switch (requestCode) {

            case 100:
                // Cancelled or empty recognitions are ignored. The recognizer orders its
                // hypotheses by confidence, so only the first one is used. Setting the text fires
                // the TextWatcher, which filters the list.
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (result != null && result.size() > 0) {
                        String sttResult = removeDiacriticalMarks(result.get(0));
                        editTextSearch.setText(sttResult);
                    }

                    break;
                }

        }
    }

    public static String removeDiacriticalMarks(String string) {
        // NFD splits each accented letter into its base letter plus combining marks, and the regex
        // then drops the marks, so "ação" becomes "acao".
        return Normalizer.normalize(string, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        int fullscreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // Puts the host activity's window into fullscreen while this list is shown.
        getActivity().getWindow().setFlags(fullscreen, fullscreen);

        rootView = inflater.inflate(R.layout.fragment_list, container, false);

        sttButton = (Button) rootView.findViewById(R.id.sttButton);
        PaintImageUtils.paintButtonWithColor(sttButton, this.getSavedThemeColor());

        clearSearchCriteriaButton = (Button) rootView.findViewById(R.id.clearSearchCriteria);
        clearSearchCriteriaButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // An empty string reaches afterTextChanged, which clears the filter and shows
                // every category again.
                editTextSearch.setText("");
            }
        });
        sttButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Offline taps only show a toast; the recognizer is launched only when the device
                // is online.
                if (NetworkUtils.isOnline(getActivity())) {
                    promptSpeechInput();

                } else {
                    ToastUtils.showShort(getActivity(), getString(R.string.internet_connection_required));
                }
            }
        });

        listView = (ListView) this.rootView.findViewById(R.id.SCHEDULE);

        /*
         * Carregar todas as categorias
         */

        List<Category> list = this.loadAllCategories(getActivity());

        // item_row is inflated for each row, with dictItemTitle and itemId as the views the
        // adapter fills.
        this.adapter = new ListOfListFilterableAdapter<Category>(
                getActivity(),
                R.layout.item_row,
                R.id.dictItemTitle,
                R.id.itemId,
                list);

        this.listView.setAdapter(this.adapter);

        editTextSearch = (EditText) rootView.findViewById(R.id.inputSearch);
        editTextSearch.setHint(getActivity().getString(R.string.type_search_criteria));
        editTextSearch.clearFocus();

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);

                // This relies on the adapter having put the row's Category in its tag; a row
                // without one would fail here with a NullPointerException.
                Category category = (Category) view.getTag();
                String description = category.getDescription();

                // The intent below carries no extras, so the chosen topic is handed over only
                // through these two preference keys.
                getSPUtil().putString(TopicConstants.topicDescriptionString, description);

                int TopicId = ((Category) view.getTag()).getId();

                getSPUtil().putInt(TopicConstants.TopicIdInt, TopicId);

                Intent intent = new Intent(getActivity(), ListOfList2Activity.class);
                startActivity(intent);

                FragmentManager fm = getFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.commitAllowingStateLoss();
            }
        });


        // Keeps the soft keyboard closed when the screen opens, so the full list is visible until
        // the user taps the search box.
        KeyboardUtils.hideKeyboard(getActivity());

        /**
         * Enabling Search Filter
         */
        editTextSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filtering runs on every edit, including programmatic setText calls. For example,
                // typing "fe" leaves only the categories the adapter's filter matches against
                // "fe".
                adapter.getFilter().filter(editable);
            }
        });

        return rootView;
    }


    private boolean showAds() {
        // Ads are treated as enabled unless the preference has been set to false.
        return this.getSPUtil().getBoolean("SHOW_ADS", true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    public String getLocaleCode() {
        return this.getSPUtil().getString("TRANSLATION_LOCALE_CODE", "pt");
    }

    public int getSavedThemeColor() {

        int themeColor = this.getSPUtil().getInt("THEME_COLOR", 0);
        // Zero means no color was ever saved, and the theme color resource is used instead.
        if (themeColor == 0) {
            themeColor = getResources().getColor(R.color.theme);
        }
        return themeColor;
    }

    @Override
    public void onResume() {
        super.onResume();
        LinearLayout iadLayout = (LinearLayout) rootView.findViewById(R.id.iadLayout);

        GoogleAnalyticsUtil.sendGoogleAnalyticsEvent(getString(R.string.TRACK_ID), getActivity());
        if (this.showAds()) {
            String banner_id = getString(R.string.BANNER_ID);
            String interstitial_id = getString(R.string.INTERSTITIAL_ID);
        }

        // This runs in onResume, so a screen mode changed on another screen is applied when the
        // user returns to this one.
        int screenMode = ScreenModeUtils.getScreenMode(getSPUtil());

        ScreenModeUtils.setScreenModeInView(screenMode, editTextSearch);
        ScreenModeUtils.setScreenModeInView(screenMode, (LinearLayout) rootView.findViewById(R.id.searchLayout));
    }
}
