/*
 * Shows a searchable list with one row per day of the current year, each titled by its date.
 * onCreateView builds the rows, gives them to a filterable adapter, scrolls to today and wires the
 * clear button, the speech button and the search field. Typed text or recognized speech (with
 * accents stripped) filters the list through the adapter's filter. Tapping a row stores its title
 * and day number in shared preferences and opens DailyBreadActivity. onResume reapplies the theme
 * colour and screen mode. Every preference access goes through the lazily created
 * SharedPreferencesUtils.
 */
package br.com.peldafen.bibliasagrada.almeida.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.activity.DailyBreadActivity;
import br.com.peldafen.bibliasagrada.almeida.adapter.SimpleFilterableAdapter;
import br.com.peldafen.bibliasagrada.almeida.model.Dictionary;
import br.com.peldafen.bibliasagrada.almeida.util.ScreenModeUtils;
import br.com.lanlelin.util.GoogleAnalyticsUtil;
import br.com.lanlelin.utils.ActivityUtils;
import br.com.lanlelin.utils.DateUtils;
import br.com.lanlelin.utils.KeyboardUtils;
import br.com.lanlelin.utils.NetworkUtils;
import br.com.lanlelin.utils.PaintImageUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.lanlelin.utils.ToastUtils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DailyBreadDictionaryItemListFragment extends Fragment {

	private ListView listView;
	private Button sttButton;
	private Button clearSearchCriteriaButton;
	private SharedPreferencesUtils sharedPreferencesUtil;
	SimpleFilterableAdapter<Dictionary> adapter;
	private View rootView;

	/** The edit criteria to be searched. */
	private EditText editTextSearch = null;

	/**
	 * Adjust list view scroller.
	 * 
	 * @param dayOfYear
	 *            the day of year
	 */
	private void adjustListViewScroller(int dayOfYear) {

		// Day of year is 1-based but list positions are 0-based: day 45 (14 February) selects row
		// 44, which is the row built for that day by loadTitlesFromDatabase.
		int currentDayOfYear = dayOfYear - 1;
		View view = listView.getChildAt(0);
		// Keeps the first visible row's offset below the list padding; before any child has been
		// laid out the offset is 0, so the target row lands at the top.
		int top = view != null ? (view.getTop() - listView.getPaddingTop())
				: 0;
		listView.setSelectionFromTop(currentDayOfYear, top);
	}
	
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
	 * Builds one entry per day of the current year.
	 * 
	 * @param activity
	 *            the activity
	 * @return the list
	 */
	private List<Dictionary> loadTitlesFromDatabase(Activity activity) {

		getSPUtil().getString("tableNameStringDictionary", "");

		List<Dictionary> dictionaryList = new ArrayList<Dictionary>();

		final Calendar instance = Calendar.getInstance();
		final Date currentDate = new Date();
		instance.setTime(currentDate);

		// The actual maximum of DAY_OF_YEAR is 365, or 366 in a leap year, so the list has exactly
		// one row per day of the current year.
		final int daysNumber = instance
				.getActualMaximum(Calendar.DAY_OF_YEAR);

		Date startDate = new Date();
		final Calendar calendar = Calendar.getInstance();
		final int currentYear = Calendar.getInstance().get(Calendar.YEAR);

		// Starts at 1 January of the current year; only the date fields are set, so the time of
		// day stays that of the moment of the call.
		calendar.set(currentYear, Calendar.JANUARY, 1);
		startDate = calendar.getTime();

		for (int currentDay = 1; currentDay <= daysNumber; currentDay++) {

			Dictionary d = new Dictionary();
			
			// The id is the 1-based day number as text; the item click handler parses it back and
			// saves it as DAILY_BREAD_PK.
			d.setId(Integer.toString(currentDay));
			
			d.setTitle(DateUtils.getExtendedDate(getActivity(), startDate));
			
			dictionaryList.add(d);

			// Adding one day rolls over month ends, so row n shows the date n-1 days after 1
			// January.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			startDate = calendar.getTime();
		}

		return dictionaryList;
	}
    
	/**
	 * Showing google speech input dialog.
	 */
	private void promptSpeechInput() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
				getString(R.string.hearing));

		try {
			// Request code 100 must match the case in onActivityResult that reads the recognized
			// text.
			startActivityForResult(intent, 100);
		} catch (final ActivityNotFoundException a) {
			Toast.makeText(
					getActivity(),
					getActivity().getString(
							R.string.stt_not_supported),
					Toast.LENGTH_SHORT).show();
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
		// then strips: "Gênesis" becomes "Genesis".
		return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll(
				"\\p{InCombiningDiacriticalMarks}+", "");
	}
	
	private boolean showAds(){
		// Defaults to true when the preference has never been saved.
		return getSPUtil().getBoolean("SHOW_ADS", true);
	}

	public int getSavedThemeColor() {

		int themeColor = getSPUtil().getInt(
				"THEME_COLOR", 0);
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
			// Only the top recognition result is used; it passes through removeDiacriticalMarks
			// and, by setting the search text, fires the TextWatcher that filters the list.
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

		sttButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Speech input needs a connection; when offline, a toast is shown and no
				// recognizer is started.
				if (NetworkUtils.isOnline(getActivity())) {
					promptSpeechInput();
				} else {
					ToastUtils.showShort(getActivity(), getString(R.string.internet_connection_required));
				}

			}
		});

		List<Dictionary> dictionaryItems = loadTitlesFromDatabase(getActivity());

		// The adapter gets both the title view id and the itemId view id, so each row shows its
		// date and carries its day number.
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

				// The day comes from the row's itemId view rather than its position, so it stays
				// correct while the list is filtered.
				int pk = Integer.parseInt(((TextView) view.findViewById(R.id.itemId)).getText().toString());
				TextView dailyBreadTitle = (TextView) view.findViewById(R.id.dictItemTitle);
				// Title and day number are saved together only when the row has a title view;
				// DailyBreadActivity is started either way.
				if(dailyBreadTitle != null){
					String dailyBreadTitleStr = dailyBreadTitle.getText().toString();
					getSPUtil().putString("DAILY_BREAD_TITLE", dailyBreadTitleStr);
					getSPUtil().putInt("DAILY_BREAD_PK", pk);
				}
				ActivityUtils
						.callStartActivityFromOutsideOfAnActivity(
								getActivity(), DailyBreadActivity.class);

			}
		});

		final int DAY_OF_YEAR = DateUtils.getDayOfYear();
		// Scrolls to today's row only when a positive day of year comes back.
		if (DAY_OF_YEAR > 0) {
			adjustListViewScroller(DAY_OF_YEAR);
		}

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
