/*
 * Builds a grid of verse buttons for the book and chapter stored in shared preferences, five per
 * row, with one button per verse the repository returns and the same sizing and theme tint as the
 * chapter tab. Tapping a button stores its verse id, copies book, chapter and verse into plain
 * preference keys and records the book and chapter in the history. It then resolves the verse's
 * database id, and only when that id is positive opens MainActivity with the three numbers as
 * string parameters.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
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
import br.com.lanlelin.utils.ActivityUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;

import java.util.Hashtable;

public class ShowVersesTabActivity extends Fragment {

	private BibleRepository bibleRepository;
	private SharedPreferencesUtils sharedPreferencesUtil;

	private BibleRepository getBibleRepository() {
		if (bibleRepository == null) {
			bibleRepository = new BibleRepository(getActivity());
		}
		return bibleRepository;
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

	public int getCHAPTER_ID() {
		// Reads the chapter id that the chapter tab writes when a chapter button is tapped.
		return getSPUtil().getInt(BibleConstants.CHAPTER_ID_INT, 0);
	}
	
	public int getVERSE_ID() {
		return getSPUtil().getInt(BibleConstants.VERSE_ID_INT, 0);
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		getSPUtil().putString("RequestFromActivityConstants",
				"MainActivity");
	}	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = inflater.inflate(R.layout.linearlayout, container, false);	
		getSPUtil().putString("RequestFromActivityConstants", "MainActivity");
 		// The button count is the size of the returned verse list, so an empty result draws no
 		// buttons.
 		int totalVerses = getBibleRepository().searchBibleVerses(getBOOK_ID(), getCHAPTER_ID()).size();
 		
 		LinearLayout tagsLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_tags);
 		tagsLayout.setOrientation(LinearLayout.VERTICAL);
 		
 		LinearLayout childLayout = new LinearLayout(getActivity());  
 		childLayout.setGravity(Gravity.CENTER);
 		childLayout.setLayoutParams(new ViewGroup.LayoutParams(
 				ViewGroup.LayoutParams.MATCH_PARENT,
 				ViewGroup.LayoutParams.WRAP_CONTENT));
 		tagsLayout.addView(childLayout);
 		
 		Display display = getActivity().getWindowManager().getDefaultDisplay();
 		Point size = new Point();
 		display.getSize(size);
 		int width = size.x;
 		int height = size.y;
 		// One sixth of the width per button leaves room for five in a row; for example, 720 px
 		// gives 120 px squares.
 		final int BUTTON_SIZE = (width / 6);
				
		int color = getResources().getColor(R.color.theme);
		int THEME_COLOR =  getSPUtil().getInt("THEME_COLOR", 0);
 		// 0 means no custom theme color was stored.
 		if(THEME_COLOR != 0){
 			color = THEME_COLOR;
 		}

 		for (int index = 0; index < totalVerses; index++){
 			int verse = index + 1;
 			// Index 0 opens a new row, so the row added just above stays empty.
 			if (index % 5 == 0){
 				childLayout = new LinearLayout(getActivity());
 				childLayout.setGravity(Gravity.CENTER);
 				childLayout.setLayoutParams(new ViewGroup.LayoutParams(
 						ViewGroup.LayoutParams.MATCH_PARENT,
 						ViewGroup.LayoutParams.WRAP_CONTENT));
 				tagsLayout.addView(childLayout);
 			}

 			// DYNAMICALLY CREATING BUTTONS
 			Button myButton = new Button(getActivity());
 			myButton.setLayoutParams(new ViewGroup.LayoutParams(
 					ViewGroup.LayoutParams.WRAP_CONTENT, 
 					ViewGroup.LayoutParams.WRAP_CONTENT));
 			myButton.setText(Integer.toString(verse));
 			myButton.setTextSize(15);
 			myButton.setTextColor(Color.WHITE ); 			
 			myButton.getBackground().setColorFilter(color,
					PorterDuff.Mode.MULTIPLY);
 			myButton.setLayoutParams(new LinearLayout.LayoutParams(
 					BUTTON_SIZE, BUTTON_SIZE));
 			// The id is the verse number; the listener reads it back through v.getId().
 			myButton.setId(verse);
 			myButton.setOnClickListener(new View.OnClickListener() {
 				public void onClick(View v) {
 					putVERSE_ID(v.getId());
 					// Built after putVERSE_ID, so VERSE_NUMBER is the verse just tapped, and book
 					// and chapter come from preferences.
 					Hashtable<String, String> hash = new Hashtable<String, String>();
 					hash.put("BOOK_ID",
 							Integer.toString(getBOOK_ID()));
 					hash.put("CHAPTER_NUMBER",
 							Integer.toString(getCHAPTER_ID()));
 					hash.put("VERSE_NUMBER",
 							Integer.toString(getVERSE_ID()));
 					// The same three numbers are also kept under plain keys, separate from the
 					// BibleConstants keys.
 					getSPUtil().putInt("BOOK_ID", getBOOK_ID());
					getSPUtil().putInt("CHAPTER_NUMBER", getCHAPTER_ID());
 					getSPUtil().putInt("VERSE_NUMBER", getVERSE_ID());
 					// The field is set here because getBibleRepository already ran while the view
 					// was built.
 					bibleRepository.updateHistoric(getBOOK_ID(), getCHAPTER_ID());
 					
 					int verseNumber = getVERSE_ID();
 					if(verseNumber <= 0){ // CHECK FOR ANY UNEXPECTED ERROR
 						verseNumber = 1;
 					}
 					
 					int personalVerseId = getBibleRepository().getVerseIdByBookChapterAndVerseNumber(getBOOK_ID(), getCHAPTER_ID(), verseNumber);
 					
 					// When the lookup returns 0 or less, the preferences and history are still
 					// updated but nothing opens.
 					if(personalVerseId > 0){
 						ActivityUtils.callActivityWithParams(getActivity(), MainActivity.class, hash);
 					}
 				}
 			});
 			// Adding button to linearlayout
 			childLayout.addView(myButton);

 			// RULES FOR OTHER BUTTONS
 			if ((verse == totalVerses) && (((verse % 5) != 0))) {
 				// Since verse equals totalVerses here, verse % 5 is the size of the last row, e.g. 12
 				// verses gives 2 and 3 invisible placeholders.
 				int RESTO = 5 - (verse % 5); // SEMPRE MENOR QUE 5
 				for (int indice = 0; indice < RESTO; indice++) { 
 					Button myButton1 = new Button(getActivity());
 					myButton1
 					.setLayoutParams(new ViewGroup.LayoutParams(
 							ViewGroup.LayoutParams.WRAP_CONTENT,
 							ViewGroup.LayoutParams.WRAP_CONTENT));
 					// Placeholders are invisible and have no listener; they only hold space so the
 					// last row keeps the grid's columns.
 					myButton1.setText(Integer.toString(verse + 1));
 					myButton1.setTextSize(15);
 					myButton1.setVisibility(View.INVISIBLE);
 					myButton1.setBackgroundColor(color); 					
 					myButton1.setTextColor(Color.WHITE);
 					myButton1
 					.setLayoutParams(new LinearLayout.LayoutParams(
 							BUTTON_SIZE, BUTTON_SIZE));
 					myButton1.setId(verse + 1);
 					// Adding button to the linearlayout
 					childLayout.addView(myButton1);
 				}
 			}
 		}
 		return rootView;
 	}
	
 	/**
 	 * Stores the tapped verse, and the click handler reads it back right after.
 	 */
 	public void putVERSE_ID(int verseId) {
		getSPUtil().putInt(BibleConstants.VERSE_ID_INT, verseId);
 	}
}
