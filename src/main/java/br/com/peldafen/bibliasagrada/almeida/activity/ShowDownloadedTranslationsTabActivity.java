/*
 * Lists the Bible translations whose verse file exists on the device, from the repository's full
 * list built with the app data directory's "/mp3/" path. A long press asks for confirmation and
 * then deletes the verse file, except for embedded translations and the one whose initials match
 * the stored current translation. A tap writes the tapped translation's fields into shared
 * preferences under TRANSLATION_* keys and starts MainActivity. All state shared with other
 * screens goes through those preference keys.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.adapter.BibleTranslationAdapter;
import br.com.peldafen.bibliasagrada.almeida.model.BibleTranslation;
import br.com.peldafen.bibliasagrada.almeida.repository.TranslationsRepository;
import br.com.peldafen.bibliasagrada.almeida.util.ScreenModeUtils;
import br.com.lanlelin.utils.ActivityUtils;
import br.com.lanlelin.utils.FileUtils;
import br.com.lanlelin.utils.PaintImageUtils;
import br.com.lanlelin.utils.ResourcesUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.lanlelin.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShowDownloadedTranslationsTabActivity extends Fragment {

	private SharedPreferencesUtils sharedPreferencesUtil;
	private TranslationsRepository translationsRepository;
	private ListView lv;

	private SharedPreferencesUtils getSPUtil() {
		if (sharedPreferencesUtil == null) {
			sharedPreferencesUtil = new SharedPreferencesUtils(getActivity());
		}
		return sharedPreferencesUtil;
	}
	
	private TranslationsRepository getTranslationsRepository() {
		if (translationsRepository == null) {
			translationsRepository = new TranslationsRepository();
		}
		return translationsRepository;
	}	
	
	public String getLocaleCode() {
		// Falls back to "pt" when no locale code has been stored.
		return getSPUtil().getString("TRANSLATION_LOCALE_CODE", "pt");
	}
	
	public String getTranslationInitials() {
		// The null default makes the equals check in the remove dialog false, so with nothing
		// stored any non-embedded translation can be removed.
		return getSPUtil().getString("TRANSLATION_INITIALS", null);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onResume();
		View rootView = inflater.inflate(R.layout.select_translation_listview, container, false);
		lv = (ListView) rootView.findViewById(R.id.listView);
		lv.setDivider(null);
		
		// The path ends with a slash and is handed to the repository as the base directory.
		final String path = getActivity().getApplicationInfo().dataDir + "/mp3/";
		List<BibleTranslation> bibleTranslations = getTranslationsRepository().getAllBibleTranslations(getActivity(), path);
		List<BibleTranslation> localTranslations = new ArrayList<BibleTranslation>();
		for (BibleTranslation bibleTranslation : bibleTranslations) {
			String verseMp3FilePath = bibleTranslation.getVerseMp3FilePath();
			// Translations with no verse path are skipped before new File, whose constructor
			// throws on a null path.
			if(verseMp3FilePath == null) 
				continue;
			if(new File(verseMp3FilePath).exists()){
				localTranslations.add(bibleTranslation);
			}
		}					
		
		// The adapter holds only the filtered local list, which is what adapter.remove later
		// shrinks.
		BibleTranslationAdapter adapter = new BibleTranslationAdapter(getActivity(), R.id.bookId, R.layout.select_reading_plan_row, localTranslations);				
		ScreenModeUtils.setScreenModeInView(ScreenModeUtils.getScreenMode(getSPUtil()), lv);
		lv.setAdapter(adapter);
		lv.setLongClickable(true);
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent,
					final View view, int position, long id) {
				int THEME_COLOR = getSPUtil().getInt("THEME_COLOR", 0);
				// 0 means no custom theme color was stored, so the resource color is used for the
				// dialog title.
				if (THEME_COLOR == 0) {
					THEME_COLOR = getResources().getColor(R.color.theme);
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());							
				// Every dialog text is looked up with the stored locale code.
				String sim = ResourcesUtils.getStringFromResourceName(getActivity(), R.string.yes, getLocaleCode());
				String nao = ResourcesUtils.getStringFromResourceName(getActivity(), R.string.no, getLocaleCode());
				String titulo = ResourcesUtils.getStringFromResourceName(getActivity(), R.string.versions, getLocaleCode());					
				String mensagem = ResourcesUtils.getStringFromResourceName(getActivity(), R.string.wish_remove_translation, getLocaleCode());								
				String translationRemoved = ResourcesUtils.getStringFromResourceName(getActivity(), R.string.translation_removed, getLocaleCode());				
				
				View title = LayoutInflater.from(getActivity()).inflate(
						R.layout.custom_dialog_title, null);
				builder.setCustomTitle(title);
				((LinearLayout) title.findViewById(R.id.dialogTitleBackground))
						.setBackgroundColor(THEME_COLOR);
				TextView titleText = (TextView) title
						.findViewById(R.id.dialogTitle);
				titleText.setText(titulo);
				builder.setCustomTitle(title);
				builder.setMessage(mensagem);
				// THEME_COLOR is reassigned above, so this final copy is what the anonymous
				// listener can capture.
				final int color = THEME_COLOR;
				// The "yes" label sits on the negative button, and this listener is the one that
				// performs the removal.
				builder.setNegativeButton(sim, new DialogInterface.OnClickListener() {				
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The row's tag is read as its BibleTranslation; the tap handler below
						// uses the same cast.
						BibleTranslation bibleTranslation = (BibleTranslation) view.getTag();
						// Embedded translations only get a message and are never deleted.
						if(bibleTranslation.isEmbbeded()){
							String msg = ResourcesUtils.getStringFromResourceName(getActivity(), R.string.not_possible_to_remove_translation, getLocaleCode());
							ToastUtils.showShort(getActivity(), msg);
						}else{
							String initials = bibleTranslation.getTranslationAbbreviation();
							// Matching the stored initials means this is the translation in use,
							// so it is kept and a longer message is shown.
							if(initials.equals(getTranslationInitials())){
								String msg = ResourcesUtils.getStringFromResourceName(getActivity(), "translation_in_use", getLocaleCode());
								ToastUtils.showLong(getActivity(), msg);
							}else{
								// Only the verse file is deleted. The row button is then switched
								// to the download icon in the theme color, and the row leaves the list.
								FileUtils.delete(bibleTranslation.getVerseMp3FilePath());
								dialog.dismiss();
								ToastUtils.showShort(getActivity(), translationRemoved);																											
								Button button = (Button) view.findViewById(R.id.download_status);
								button.setBackgroundResource(R.drawable.download);																
								PaintImageUtils.paintButtonWithColor(button, color);
								onResume();
								// Removing the item from the adapter drops the row from the
								// visible list.
								adapter.remove(bibleTranslation);
							}
						}
					}
				}).setPositiveButton(nao, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {							
						// The "no" button only dismisses, leaving the file and the list unchanged.
						dialog.dismiss();
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
				// Returning true consumes the long press.
				return true;
			}
		});
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				BibleTranslation bibleTranslation = (BibleTranslation) view.getTag();
				// The locale is stored first, so the getLocaleCode() written further down returns
				// this same value.
				putLocaleCode(bibleTranslation.getLocale());
				ActivityUtils.callStartActivityFromOutsideOfAnActivity(getActivity(), MainActivity.class);
				getSPUtil().putString("TRANSLATION_LANGUAGE", bibleTranslation.getLanguage());
				getSPUtil().putBoolean("TRANSLATION_MOST_READED", bibleTranslation.isMostReaded());
				getSPUtil().putString("TRANSLATION_NAME", bibleTranslation.getTranslation());
				getSPUtil().putString("TRANSLATION_URL", bibleTranslation.getUrl());
				// These table aliases are fixed strings whatever translation was tapped.
				getSPUtil().putString("TRANSLATION_DB_VERSE_ALIAS", "versiculo");
				getSPUtil().putString("TRANSLATION_DB_DICTIONARY_ALIAS", "dicionario");
				getSPUtil().putString("TRANSLATION_LOCALE_CODE", getLocaleCode());
				getSPUtil().putString("TRANSLATION_INITIALS", bibleTranslation.getTranslationAbbreviation());
				// The verse file path stored here is the one this list checked for existence.
				getSPUtil().putString("TRANSLATION_DB_VERSE_FILE_PATH", bibleTranslation.getVerseMp3FilePath());
				getSPUtil().putString("TRANSLATION_DB_DICTIONARY_PATH", bibleTranslation.getDictionaryMp3FilePath());
				getSPUtil().putBoolean("TRANSLATION_ONLY_OT", bibleTranslation.isOnlyOldTestment());
				getSPUtil().putBoolean("TRANSLATION_ONLY_NT", bibleTranslation.isOnlyNewTestment());
			}
		});
		return rootView;
	}
	
	/**
	 * Writes the same key that getLocaleCode reads.
	 */
	public void putLocaleCode(String locale) {
		getSPUtil().putString("TRANSLATION_LOCALE_CODE", locale);
	}
}
