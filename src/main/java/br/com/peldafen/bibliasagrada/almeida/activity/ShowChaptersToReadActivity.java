/*
 * Builds a grid of numbered chapter buttons for the book id stored in shared preferences, five per
 * row, each button a square one sixth of the screen width and tinted with the stored theme color
 * or the theme color resource. Before the loop, the chapter count comes from the repository and is
 * written back to preferences, and the loop bound reads it from there. Tapping a button stores
 * that chapter id, rebuilds the view pager's three-tab adapter when one is set, moves to the verse
 * tab and then runs interstitial processing.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.constants.BibleConstants;
import br.com.peldafen.bibliasagrada.almeida.repository.BibleRepository;
import br.com.peldafen.bibliasagrada.almeida.util.InterstitialInterceptor;
import br.com.lanlelin.utils.SharedPreferencesUtils;

public class ShowChaptersToReadActivity extends Fragment {

	/**
	 * Each of these three helpers is created lazily by its getter against the host activity, so
	 * the getters must only run while the fragment is attached.
	 */
	private BibleRepository bibleRepository;
	private SharedPreferencesUtils sharedPreferencesUtil;
	private InterstitialInterceptor interstitialInterceptor;

	private BibleRepository getBibleRepository() {
		if (bibleRepository == null) {
			bibleRepository = new BibleRepository(getActivity());
		}
		return bibleRepository;
	}	

	private InterstitialInterceptor getInterstitialInterceptor() {
		if (interstitialInterceptor == null) {
			interstitialInterceptor = new InterstitialInterceptor(getActivity());
		}
		return interstitialInterceptor;
	}

	private SharedPreferencesUtils getSPUtil() {
		if (sharedPreferencesUtil == null) {
			sharedPreferencesUtil = new SharedPreferencesUtils(getActivity());
		}
		return sharedPreferencesUtil;
	}

	public int getBOOK_ID() {
		return getSPUtil().getInt(BibleConstants.BOOK_ID_INT, 0);
	}

	public int getTOTAL_CHAPTERS() {
		return getSPUtil().getInt(BibleConstants.TOTAL_CHAPTERS_INT, 0);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		getSPUtil().putString("RequestFromActivityConstants",
				"MainActivity");
	}	


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onResume();

		View rootView = inflater.inflate(R.layout.linearlayout, container, false);				
		// With no stored book id the lookup uses 0; the count is saved at once because
		// getTOTAL_CHAPTERS drives the loop below.
		int totalChapters = getBibleRepository().getLastChapterFromBook(getBOOK_ID());				
		putTOTAL_CHAPTERS(totalChapters);

		LinearLayout tagsLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_tags);
		tagsLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout childLayout = new LinearLayout(getActivity());
		childLayout.setGravity(Gravity.CENTER);
		childLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// This first row stays empty, because index 0 always opens a fresh row inside the loop.
		tagsLayout.addView(childLayout);

		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		// For example, a width of 1080 px gives 180 px buttons, so a full row of five takes 900 px
		// and gravity centers it.
		final int BUTTON_SIZE = (width / 6);
		int color = getResources().getColor(R.color.theme);
		// A stored value of 0 means no custom theme, so the resource color is kept.
		int THEME_COLOR = getSPUtil().getInt("THEME_COLOR", 0);
		if (THEME_COLOR != 0) {
			color = THEME_COLOR;
		}

		// The bound is re-read from preferences on every pass; a count of 0 or less draws no
		// buttons.
		for (int index = 0; index < getTOTAL_CHAPTERS(); index++) {
			int chapter = index + 1;
			// Indexes 0, 5, 10 and so on start a new row, so chapter 6 is the first button of the
			// second row.
			if (index % 5 == 0) {
				childLayout = new LinearLayout(getActivity());
				childLayout.setGravity(Gravity.CENTER);
				childLayout.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				tagsLayout.addView(childLayout);
			}

			Button myButton = new Button(getActivity());
			myButton.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			myButton.setText(Integer.toString(chapter));
			myButton.setTextSize(15);
			myButton.setTextColor(Color.WHITE);
			// MULTIPLY tints the default button background rather than replacing it.
			myButton.getBackground().setColorFilter(color,
					PorterDuff.Mode.MULTIPLY);
			myButton.setLayoutParams(new LinearLayout.LayoutParams(BUTTON_SIZE,
					BUTTON_SIZE));
			// The id is the chapter number, and the click listener reads it back through
			// v.getId(), so it is the only link between a button and its chapter.
			myButton.setId(chapter);
			myButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					putCHAPTER_ID(v.getId());
					ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.viewpager);
					// Rebuilding all three tabs makes the chapter and verse tabs inflate again and
					// read the chapter id just stored; with no adapter set, only the tab switch
					// happens.
					if(viewPager.getAdapter() != null){								
						// RECREATE ADAPTER
						viewPager.setAdapter(null);
						SelectBookChapterVerseTabActivity.ViewPagerAdapter adapter = new SelectBookChapterVerseTabActivity.ViewPagerAdapter(getFragmentManager());
						adapter.addFragment(new ShowBooksTabActivity(), getString(R.string.book));
						adapter.addFragment(new ShowChaptersToReadActivity(), getString(R.string.chapter_upper_case));
						adapter.addFragment(new ShowVersesTabActivity(), getString(R.string.verse));
						viewPager.setAdapter(adapter);
					}

					// ACTIVATE CHAPTER TAB
					viewPager.setCurrentItem(1);
					// ACTIVATE VERSE TAB
					viewPager.setCurrentItem(2);
					
					// Runs after navigation, so the tab switch is already requested when the
					// interstitial is processed.
					getInterstitialInterceptor().processInterstitial();
				}
			});
			// Adding button to linearlayout
			childLayout.addView(myButton);

			// For example, 23 chapters leaves 23 % 5 = 3 on the last row, so 2 invisible buttons
			// fill it; with 50 chapters no padding is added.
			if ( (chapter == getTOTAL_CHAPTERS()) && (getTOTAL_CHAPTERS()%5 != 0) ) {
				int RESTO = 5 - (getTOTAL_CHAPTERS()%5); // SEMPRE MENOR QUE 5
				for (int indice = 0; indice < RESTO; indice++) {
					Button myButton1 = new Button(getActivity());
					myButton1
							.setLayoutParams(new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
					myButton1.setText(Integer.toString(chapter + 1));
					myButton1.setTextSize(15);
					// INVISIBLE keeps the space taken, so the short last row lines up with the
					// columns above instead of being centered; these buttons get no click
					// listener.
					myButton1.setVisibility(View.INVISIBLE);
					myButton1.setBackgroundColor(color);
					myButton1.setTextColor(Color.WHITE);
					myButton1
							.setLayoutParams(new LinearLayout.LayoutParams(
									BUTTON_SIZE, BUTTON_SIZE));
					myButton1.setId(chapter + 1);
					// Adding button to the linearlayout
					childLayout.addView(myButton1);
				}
			}
		}
		return rootView;
	}

	/**
	 * Writes the key that the verse tab reads as its chapter.
	 */
	public void putCHAPTER_ID(int chapterId) {
		getSPUtil().putInt(BibleConstants.CHAPTER_ID_INT, chapterId);
	}

	public void putTOTAL_CHAPTERS(int totalChapters) {
		getSPUtil().putInt(BibleConstants.TOTAL_CHAPTERS_INT, totalChapters);
	}

}
