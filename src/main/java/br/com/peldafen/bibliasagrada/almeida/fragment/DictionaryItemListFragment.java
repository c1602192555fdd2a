/*
 * Lists dictionary titles read from DictionaryRepository, using the table name saved in
 * preferences, each given a 1-based id and optionally a number prefix. Text typed in the search
 * field, or speech recognized with accents removed, filters the list through the adapter's filter.
 * Tapping a row hides the keyboard and saves that row's id. When the multi-level preference is on,
 * the tap also opens DictionaryDetailActivity. onCreateView builds the list and its listeners,
 * while onResume attaches the speech button handler and reapplies the theme colour and screen
 * mode. Preferences are reached through one lazily created SharedPreferencesUtils.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.activity.DictionaryDetailActivity;
import br.com.peldafen.bibliasagrada.almeida.adapter.SimpleFilterableAdapter;
import br.com.peldafen.bibliasagrada.almeida.model.Dictionary;
import br.com.peldafen.bibliasagrada.almeida.repository.DictionaryRepository;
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

/**
 * The Class DictionaryItemListFragment.
 */
public class DictionaryItemListFragment extends Fragment {

	private ListView listView;
	SimpleFilterableAdapter<Dictionary> adapter;
	private Button sttButton;
	private Button clearSearchCriteriaButton;
	private SharedPreferencesUtils sharedPreferencesUtil;
	private View rootView;

	/** The edit criteria to be searched. */
	private EditText editTextSearch = null;
	
	/**
	 * Created on first use because it needs getActivity(), which is only available once the
	 * fragment is attached.
	 */
	private SharedPreferencesUtils getSPUtil(){
		if(sharedPreferencesUtil == null){
			sharedPreferencesUtil = new SharedPreferencesUtils(getActivity());
		}
		return this.sharedPreferencesUtil;
	}

	/**
	 * Load titles from database.
	 * 
	 * @param activity
	 *            the activity
	 * @return the list
	 */
	private List<Dictionary> loadTitlesFromDatabase(Activity activity) {

		// The repository table name comes from the tableNameStringDictionary preference.
		String tableName = getSPUtil().getString("tableNameStringDictionary", "");

		DictionaryRepository repo = new DictionaryRepository(activity, tableName);

		List<Dictionary> dictionaryList = new ArrayList<Dictionary>();
		// Ids are 1-based positions in the order getAllTitles returns them.
		int id = 1;

		for (String title : repo.getAllTitles()) {

			Dictionary d = new Dictionary();

			try {
				d.setId(Integer.toString(id));
				StringBuilder stringBuilder = new StringBuilder();
				final Boolean showTitleNumbers = getSPUtil().getBoolean("showTitleNumbersbooleanDictionary", false);
				// With showTitleNumbersbooleanDictionary on, the id is prefixed: titles Abba and
				// Abel become "1 - Abba" and "2 - Abel".
				if(showTitleNumbers){
					stringBuilder.append(Integer.toString(id));
					stringBuilder.append(" - ");
				}
				stringBuilder.append(title);
				d.setTitle(stringBuilder.toString());
				dictionaryList.add(d);
			} catch (StringIndexOutOfBoundsException e) {
				e.fillInStackTrace();
			}
			// The counter advances even when an entry is dropped by the catch, so each id stays
			// equal to its title's repository position.
			id++;
		}

		return dictionaryList;
	}

	/**
	 * Showing google speech input dialog.
	 */
	private void promptSpeechInput() {

		try {

			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
					Locale.getDefault().toLanguageTag());
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
					getString(R.string.hearing));

			try {
				// Request code 100 must match the case in onActivityResult that reads the
				// recognized text.
				startActivityForResult(intent, 100);
			} catch (final ActivityNotFoundException a) {
				Toast.makeText(
						getActivity(),
						getActivity().getString(R.string.stt_not_supported),
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Removes the diacritical marks.
	 * 
	 * @param text
	 *            the text
	 * @return the string
	 */
	public static String removeDiacriticalMarks(String text) {
		// NFD splits accented letters into a base letter plus combining marks, which the regex
		// strips: "Ação" becomes "Acao".
		return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll(
				"\\p{InCombiningDiacriticalMarks}+", "");
	}
	
	private boolean showAds(){
		// Defaults to true when the preference has never been saved.
		return getSPUtil().getBoolean("SHOW_ADS", true);
	}

	public int getSavedThemeColor() {

		int themeColor = getSPUtil().getInt("THEME_COLOR", 0);
		// A stored 0 is taken as no saved colour, so the theme colour resource is used instead.
		if (themeColor == 0) {
			return getResources().getColor(R.color.theme);
		} else {
			return themeColor;
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100: {
			// Only the top recognition result is used; setting it as the search text fires the
			// TextWatcher that filters the list.
			if (resultCode == Activity.RESULT_OK && null != data) {

				ArrayList<String> result = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

				if (result != null && result.size() > 0) {

					editTextSearch.setText(removeDiacriticalMarks(result.get(0)));
				}
			}
			break;
		}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		// Sets full screen on the host activity's whole window, not only on this fragment's view.
		getActivity().getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		rootView = inflater.inflate(R.layout.fragment_list, container, false);
		listView = (ListView) rootView.findViewById(R.id.SCHEDULE);
		sttButton = (Button) rootView.findViewById(R.id.sttButton);
		clearSearchCriteriaButton = (Button) rootView
				.findViewById(R.id.clearSearchCriteria);

		clearSearchCriteriaButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Clearing the text also triggers afterTextChanged, which resets the filter so
				// every row shows again.
				editTextSearch.setText("");

			}
		});

		List<Dictionary> dictionaryItems = loadTitlesFromDatabase(getActivity());

		// The adapter gets both the title view id and the itemId view id, so each row shows its
		// title and carries its id.
		adapter = new SimpleFilterableAdapter<Dictionary>(getActivity(), R.layout.item_row,
				R.id.dictItemTitle, R.id.itemId, dictionaryItems);

		listView.setAdapter(adapter);
		editTextSearch = (EditText) rootView.findViewById(R.id.inputSearch);
		editTextSearch.setHint(R.string.type_search_criteria);
		editTextSearch.clearFocus();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The soft keyboard opened for the search field is hidden on every tap.
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
					    Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
					
					final boolean allowMultiLevel = getSPUtil().getBoolean("allowMultiLevelbooleanDictionary", false);
					// The id comes from the row's itemId view, not from its position, so it stays
					// correct while the list is filtered; it is saved before the multi-level
					// check, so it is stored even when nothing opens.
					String itemIdStr = (String) ((TextView) view.findViewById(R.id.itemId)).getText();
					final int itemId = Integer.parseInt(itemIdStr);
					getSPUtil().putInt("currentIdIntDictionary", itemId);
					// Only with allowMultiLevelbooleanDictionary on does the tap open
					// DictionaryDetailActivity, tagged with SOURCE_SCREEN set to ALL_ITEMS.
					if(allowMultiLevel){
						final Intent startIntent = new Intent(getActivity(), DictionaryDetailActivity.class);
						startIntent.putExtra("SOURCE_SCREEN", "ALL_ITEMS");
						startActivity(startIntent);
						
						FragmentManager fm = getFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						ft.commitAllowingStateLoss();
					}
				
			}
		});

		KeyboardUtils.hideKeyboard(getActivity());

		editTextSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit, including the programmatic ones from speech input and the
				// clear button.
				adapter.getFilter().filter(s);
			}
		});

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Set on each resume, replacing the previous listener; it requires a connection before
		// starting speech recognition and otherwise shows a toast.
		sttButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (NetworkUtils.isOnline(getActivity())) {
					promptSpeechInput();
				} else {
					ToastUtils.showShort(getActivity(), getString(R.string.internet_connection_required));
				}

			}
		});

		final LinearLayout iadLayout = (LinearLayout) rootView
				.findViewById(R.id.iadLayout);

		// Each resume sends one analytics event under the app's tracking id.
		GoogleAnalyticsUtil.sendGoogleAnalyticsEvent(
				getString(R.string.TRACK_ID), getActivity());

		String BANNER_ID = "";
		String INTERSTITIAL_ID = "";

		if (showAds()) {
			BANNER_ID = getString(R.string.BANNER_ID);
			INTERSTITIAL_ID = getString(R.string.INTERSTITIAL_ID);
		}

		// Repainted on every resume, so a theme colour changed elsewhere shows when the user
		// returns.
		PaintImageUtils.paintButtonWithColor(sttButton,
				getSavedThemeColor());

		final int screenMode = ScreenModeUtils.getScreenMode(getSPUtil());
		// The search layout is looked up in the activity rather than in rootView; the same screen
		// mode is applied to it and to the search field.
		final LinearLayout outerSearchLayout = (LinearLayout) getActivity()
				.findViewById(R.id.searchLayout);
		ScreenModeUtils.setScreenModeInView(screenMode, outerSearchLayout);
		ScreenModeUtils.setScreenModeInView(screenMode, editTextSearch);

	}
}
