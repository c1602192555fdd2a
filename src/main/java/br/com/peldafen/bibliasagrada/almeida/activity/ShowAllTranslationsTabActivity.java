/*
 * Lists the Bible translations that TranslationsRepository finds under the app's data directory
 * plus "/mp3/", and on a tap makes the chosen one current by writing its fields to preferences.
 * Before anything is overwritten, each current TRANSLATION_ value is copied to a matching BACKUP_
 * key. If the translation's verse file already exists, MainActivity is started. If it does not,
 * and the device is online and no download is flagged as running, a DownloadTranslationTask
 * fetches it from the server base URL while a non-cancelable dialog blocks further taps. The
 * running-download flag, the saved list index and all selection fields live in preferences and are
 * read back through the getters below.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.adapter.BibleTranslationAdapter;
import br.com.peldafen.bibliasagrada.almeida.async.DownloadTranslationTask;
import br.com.peldafen.bibliasagrada.almeida.model.BibleTranslation;
import br.com.peldafen.bibliasagrada.almeida.repository.TranslationsRepository;
import br.com.lanlelin.utils.ActivityUtils;
import br.com.lanlelin.utils.LocaleUtils;
import br.com.lanlelin.utils.NetworkUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.lanlelin.utils.ToastUtils;

import java.io.File;
import java.util.List;

public class ShowAllTranslationsTabActivity extends Fragment {

    /**
     * Set in onCreateView. The click listener detaches itself from this view while a download
     * runs, and the dialog's dismiss listener attaches it again.
     */
    private ListView listview;
    /**
     * Static, so it is shared by every instance. When null or empty, the download uses the saved
     * server_base_url, else R.string.base_url_server (both end with "/").
     */
    public static String base_url_server;
    private SharedPreferencesUtils sharedPreferencesUtil;
    

    /**
     * Creates the preferences helper on first use from getActivity(), so the first call must come
     * while the fragment is attached; later calls reuse the same instance.
     */
    private SharedPreferencesUtils getSPUtil() {
        if (this.sharedPreferencesUtil == null) this.sharedPreferencesUtil = new SharedPreferencesUtils(getActivity());
        return this.sharedPreferencesUtil;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onResume();

        View rootView = inflater.inflate(R.layout.select_translation_listview, container, false);

        listview = (ListView) rootView.findViewById(R.id.listView);
        listview.setDivider(null);

        // Directory handed to the repository for locating translation files; whether each entry's
        // verse file exists is checked only when that entry is tapped.
        String dirTopMp3FilePath = this.getActivity().getApplicationInfo().dataDir
                + "/mp3/";

        TranslationsRepository translationsRepository = new TranslationsRepository();
        List<BibleTranslation> bibleTranslationFileList = translationsRepository
                .getAllBibleTranslations(getActivity(), dirTopMp3FilePath);

        BibleTranslationAdapter bibleTranslationArrayListAdapter = new BibleTranslationAdapter(
                getActivity(), R.id.bookId,
                R.layout.select_reading_plan_row, bibleTranslationFileList);

        listview.setAdapter(bibleTranslationArrayListAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View v, final int index,
                                    long id) {

                // The model is read from the tag of the tapped row view; header rows are skipped,
                // so tapping one stores nothing.
                BibleTranslation selected = (BibleTranslation) v.getTag();

                if (!selected.isHeader()) {

                    // The index is saved before the checks below, so a tap that is refused for
                    // being offline or busy still changes where the list scrolls the next time its
                    // view is created.
                    getSPUtil().putInt("LAST_SELECTED_TRANSLATION_INDEX", index);

                    // Whether this file exists decides between starting MainActivity at once and
                    // downloading the translation first.
                    File f = new File(selected.getVerseMp3FilePath());

                    // Offline or busy, a missing translation cannot be had: the current one stays
                    // selected and nothing below is written.
                    if (!f.exists() && !NetworkUtils.isOnline(getActivity())) {
                        ToastUtils.showShort(getActivity(), getActivity().getString(R.string.internet_connection_required));
                        return;
                    }
                    if (!f.exists() && isProcessingDownload()) {
                        ToastUtils.showShort(getActivity(), getActivity().getString(R.string.processing_downloading_translation));
                        return;
                    }

                    // All current values are read before any of them is overwritten; reading them
                    // after the writes below would back up the new selection instead of the old
                    // one.
                    String TRANSLATION_LANGUAGE_OLD_VALUE = getSPUtil()
                            .getString("TRANSLATION_LANGUAGE", null);

                    String TRANSLATION_LOCALE_CODE_OLD_VALUE = getSPUtil()
                            .getString("TRANSLATION_LOCALE_CODE", null);

                    boolean TRANSLATION_MOST_READED_OLD_VALUE = getSPUtil().getBoolean(
                            "TRANSLATION_MOST_READED", false);

                    boolean TRANSLATION_ONLY_OT_OLD_VALUE = getSPUtil().getBoolean(
                            "TRANSLATION_ONLY_OT", false);

                    boolean TRANSLATION_ONLY_NT_OLD_VALUE = getSPUtil().getBoolean(
                            "TRANSLATION_ONLY_NT", false);

                    String TRANSLATION_INITIALS_OLD_VALUE = getSPUtil()
                            .getString("TRANSLATION_INITIALS", null);

                    String TRANSLATION_NAME_OLD_VALUE = getSPUtil().getString(
                            "TRANSLATION_NAME", null);

                    String TRANSLATION_URL_OLD_VALUE = getSPUtil().getString(
                            "TRANSLATION_URL", null);

                    String TRANSLATION_DB_VERSE_FILE_PATH_OLD_VALUE = getSPUtil()
                            .getString("TRANSLATION_DB_VERSE_FILE_PATH", null);

                    String TRANSLATION_DB_DICTIONARY_PATH_OLD_VALUE = getSPUtil()
                            .getString("TRANSLATION_DB_DICTIONARY_PATH", null);

                    getSPUtil().putString("BACKUP_TRANSLATION_LANGUAGE",
                            TRANSLATION_LANGUAGE_OLD_VALUE);

                    getSPUtil().putString("BACKUP_TRANSLATION_LOCALE_CODE",
                            TRANSLATION_LOCALE_CODE_OLD_VALUE);

                    getSPUtil().putBoolean("BACKUP_TRANSLATION_MOST_READED",
                            TRANSLATION_MOST_READED_OLD_VALUE);

                    getSPUtil().putBoolean("BACKUP_TRANSLATION_ONLY_OT",
                            TRANSLATION_ONLY_OT_OLD_VALUE);

                    getSPUtil().putBoolean("BACKUP_TRANSLATION_ONLY_NT",
                            TRANSLATION_ONLY_NT_OLD_VALUE);

                    getSPUtil().putString("BACKUP_TRANSLATION_INITIALS",
                            TRANSLATION_INITIALS_OLD_VALUE);

                    getSPUtil().putString("BACKUP_TRANSLATION_NAME",
                            TRANSLATION_NAME_OLD_VALUE);

                    getSPUtil().putString("BACKUP_TRANSLATION_URL",
                            TRANSLATION_URL_OLD_VALUE);

                    // The two aliases are fixed strings here, not copied from the current values.
                    getSPUtil().putString("BACKUP_TRANSLATION_DB_VERSE_ALIAS",
                            "versiculo");

                    getSPUtil().putString("BACKUP_TRANSLATION_DB_DICTIONARY_ALIAS",
                            "dicionario");

                    getSPUtil().putString("BACKUP_TRANSLATION_DB_VERSE_FILE_PATH",
                            TRANSLATION_DB_VERSE_FILE_PATH_OLD_VALUE);

                    getSPUtil().putString(
                            "BACKUP_TRANSLATION_DB_DICTIONARY_PATH",
                            TRANSLATION_DB_DICTIONARY_PATH_OLD_VALUE);

                    // The selected translation becomes current here, before it is known whether
                    // its file still has to be downloaded.
                    getSPUtil().putString("TRANSLATION_LANGUAGE",
                            selected.getLanguage());

                    getSPUtil().putString("TRANSLATION_LOCALE_CODE",
                            selected.getLocale());

                    getSPUtil().putBoolean("TRANSLATION_MOST_READED",
                            selected.isMostReaded());

                    getSPUtil().putBoolean(
                            "TRANSLATION_ONLY_OT",
                            selected.isOnlyOldTestment());

                    getSPUtil().putBoolean(
                            "TRANSLATION_ONLY_NT",
                            selected.isOnlyNewTestment());

                    getSPUtil().putString("TRANSLATION_INITIALS",
                            selected.getTranslationAbbreviation());

                    getSPUtil().putString("TRANSLATION_NAME",
                            selected.getTranslation());

                    getSPUtil().putString("TRANSLATION_URL", selected.getUrl());

                    getSPUtil().putString("TRANSLATION_DB_VERSE_ALIAS",
                            "versiculo");

                    getSPUtil().putString("TRANSLATION_DB_DICTIONARY_ALIAS",
                            "dicionario");

                    getSPUtil().putString("TRANSLATION_DB_VERSE_FILE_PATH",
                            selected.getVerseMp3FilePath());

                    getSPUtil().putString("TRANSLATION_DB_DICTIONARY_PATH",
                            selected.getDictionaryMp3FilePath());

                    if (!f.exists()) {

                        if (NetworkUtils.isOnline(getActivity())) {

                            if (!isProcessingDownload()) {

                                // Marks a download as running; while this reads true, taps on
                                // translations whose file is missing are refused.
                                setProcessingDownload(true);

                                // No other tap is taken while the download runs; they come back
                                // when its dialog is dismissed.
                                listview.setOnItemClickListener(null);

                                ProgressDialog progress = new ProgressDialog(
                                        getActivity());

                                progress.setMessage(getActivity().getString(R.string
                                        .downloading_translation_wait_please));

                                progress.setCancelable(false);

                                // Inside the lambda, this refers to the enclosing anonymous
                                // listener, so dismissing the dialog reattaches this same
                                // listener.
                                progress.setOnDismissListener(dialog -> listview.setOnItemClickListener(this));

                                progress.show();

                                // getDbVerseFilePath now returns the selected verse path written
                                // above, which is the same path whose absence was just checked.
                                selected.setFilePath(getDbVerseFilePath());

                                String base_url = base_url_server;

                                if ((base_url_server == null)
                                        || base_url_server.equals("")) {

                                    base_url = getSPUtil().getString("server_base_url", getString(R.string.base_url_server));

                                }

                                // Example: with locale code "pt" and initials "ABC", the URL
                                // becomes the base URL followed by bible-translations/pt_abc.jpg.
                                base_url = base_url + "bible-translations/"
                                        + getJpgVerseFileName();

                                // The task receives the dialog and the app's current language
                                // code, not the selected translation's locale.
                                DownloadTranslationTask download = new DownloadTranslationTask(
                                        getActivity(),
                                        base_url,
                                        progress, LocaleUtils
                                        .getCurrentLanguageCode(getActivity()));

                                // Reads each value stored above back through its getter and writes
                                // it again before the task starts; getLocaleCode yields "pt" when
                                // no locale code is stored.
                                getSPUtil().putString("TRANSLATION_LOCALE_CODE",
                                        getLocaleCode());

                                getSPUtil().putString("TRANSLATION_INITIALS",
                                        getTranslationInitials());

                                getSPUtil().putString("TRANSLATION_DB_VERSE_FILE_PATH",
                                        getDbVerseFilePath());

                                getSPUtil().putString("TRANSLATION_DB_DICTIONARY_PATH",
                                        getDbDictionaryPath());

                                getSPUtil().putBoolean("TRANSLATION_ONLY_OT",
                                        isOnlyOT());

                                getSPUtil().putBoolean("TRANSLATION_ONLY_NT",
                                        isOnlyNT());

                                // Started last, after the dialog is showing and every preference
                                // has been written.
                                download.execute();

                            } else {

                                ToastUtils.showShort(getActivity(), getActivity().getString(R.string.processing_downloading_translation));

                            }

                        } else {

                            ToastUtils.showShort(getActivity(), getActivity().getString(R.string.internet_connection_required));
                            
                        }

                    } else {

                        // Does the same read-back of the stored selection as the download path,
                        // then starts MainActivity with the new translation already current.
                        getSPUtil().putString("TRANSLATION_LOCALE_CODE",
                                getLocaleCode());

                        getSPUtil().putString("TRANSLATION_INITIALS",
                                getTranslationInitials());

                        getSPUtil().putString("TRANSLATION_DB_VERSE_FILE_PATH",
                                getDbVerseFilePath());

                        getSPUtil().putString("TRANSLATION_DB_DICTIONARY_PATH",
                                getDbDictionaryPath());

                        getSPUtil().putBoolean("TRANSLATION_ONLY_OT",
                                isOnlyOT());

                        getSPUtil().putBoolean("TRANSLATION_ONLY_NT",
                                isOnlyNT());

                        ActivityUtils.callStartActivityFromOutsideOfAnActivity(getActivity(), MainActivity.class);

                    }

                }

            }
        });

        // Restores the list position of the last tapped row, or uses 0 when none was saved.
        int lastIndexAccess = this.getSPUtil().getInt(
                "LAST_SELECTED_TRANSLATION_INDEX", 0);

        this.adjustListViewScroller(lastIndexAccess);

        return rootView;
    }

    /**
     * Returns the verse path of the current selection, or null when none is stored.
     */
    public String getDbVerseFilePath() {

        return this.getSPUtil().getString("TRANSLATION_DB_VERSE_FILE_PATH",
                null);

    }

    /**
     * Builds a lowercase name of the form locale + "_" + initials + ".jpg" and drops the locale
     * part when it is null. For example, "EN" and "KJ" give "en_kj.jpg". The initials must be
     * stored, because toLowerCase is called on them.
     */
    public String getJpgVerseFileName() {

        String locale = getLocaleCode();

        StringBuilder name = new StringBuilder();

        if (locale != null) name.append(locale.toLowerCase()).append("_");

        name.append(getTranslationInitials().toLowerCase());

        name.append(".jpg");

        return name.toString();

    }

    public String getDbDictionaryPath() {

        return this.getSPUtil().getString("TRANSLATION_DB_DICTIONARY_PATH",
                null);

    }

    /**
     * Defaults to "pt" when no code is stored.
     */
    public String getLocaleCode() {

        return this.getSPUtil().getString("TRANSLATION_LOCALE_CODE", "pt");

    }

    public String getTranslationInitials() {

        return this.getSPUtil().getString("TRANSLATION_INITIALS",
                null);

    }

    public boolean isOnlyNT() {

        return this.getSPUtil().getBoolean("TRANSLATION_ONLY_NT",
                false);

    }

    public boolean isOnlyOT() {

        return this.getSPUtil().getBoolean("TRANSLATION_ONLY_OT",
                false);

    }

    /**
     * Read from preferences rather than from a field, so the flag is not tied to this fragment
     * instance.
     */
    public boolean isProcessingDownload() {

        return this.getSPUtil().getBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD",
                false);

    }

    public void setProcessingDownload(boolean processing) {

        this.getSPUtil().putBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD",
                processing);

    }

    /**
     * Scrolls so that the row before index is the first one shown, leaving the saved row second;
     * for example, index 5 puts row 4 at the top. The offset keeps the first child's top relative
     * to the list's top padding, and it is 0 when no row has been laid out yet.
     */
    private void adjustListViewScroller(int index) {

        int positionScroller = index - 1;

        View firstChild = listview.getChildAt(0);
        int verticalOffset = firstChild == null ? 0 : firstChild.getTop()
                - listview.getPaddingTop();

        listview.setSelectionFromTop(positionScroller, verticalOffset);

    }

}
