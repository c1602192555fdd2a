/*
 * Chooses and stores which Bible translation the app uses, keeping every setting in one
 * preferences store under string keys. process handles three cases: after a translation download
 * it copies the BACKUP_ keys into the active ones and reopens the dashboard; it keeps an existing
 * configuration; or it writes defaults chosen from the device language. The file-name helpers
 * build verse and dictionary file names from the stored locale code and initials. The files are
 * placed in an mp3 folder under the app's data directory.
 */
package br.com.peldafen.bibliasagrada.almeida.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import br.com.peldafen.bibliasagrada.almeida.activity.DashboardActivity;
import br.com.lanlelin.utils.LocaleUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;

@SuppressLint("InflateParams")
public class SetDefaultLanguagePropertiesUtils {

    /**
     * Created by getSPUtil with whichever Context or Activity arrives first; later calls reuse it,
     * whatever context they pass.
     */
    public static SharedPreferencesUtils sharedPreferencesUtil;

    private static SharedPreferencesUtils getSPUtil(final Context context) {
        if (sharedPreferencesUtil==null) {
            sharedPreferencesUtil = new SharedPreferencesUtils(context);
        }
        return sharedPreferencesUtil;
    }

    private static SharedPreferencesUtils getSPUtil(final Activity activity) {
        if (sharedPreferencesUtil==null) {
            sharedPreferencesUtil = new SharedPreferencesUtils(activity);
        }
        return sharedPreferencesUtil;
    }

    /**
     * Defaults to false when never set, so process skips the restore step.
     */
    public static boolean isProcessingDownload(final Context context) {
        return getSPUtil(context).getBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD", false);
    }

    public static void setProcessingDownload(final Context context, boolean isProcessingDownload) {
        getSPUtil(context).putBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD", isProcessingDownload);
    }

    public static void process(final Activity activity) {
        //a) after a download, restore the backed-up translation settings and reopen the dashboard:
        if (isProcessingDownload(activity)) {
            // The restore needs the backed-up locale, initials and verse path. getBackupLocaleCode
            // falls back to the current locale code, so in practice the initials and verse path
            // decide whether the restore runs. The dictionary path and the OT/NT flags are copied
            // even when their backups are missing, as null and false.
            final String localeCode = getBackupLocaleCode(activity);
            final String translationName = getBackupTranslationInitials(activity);
            final String dbVerseFilePath = getBackupDbVerseFilePath(activity);
            if (localeCode!=null && translationName!=null && dbVerseFilePath!=null) {
                getSPUtil(activity).putString("TRANSLATION_LOCALE_CODE", localeCode);//e.g. pt
                getSPUtil(activity).putString("TRANSLATION_INITIALS", translationName);//e.g. ALM
                getSPUtil(activity).putString("TRANSLATION_DB_VERSE_FILE_PATH", dbVerseFilePath);
                getSPUtil(activity).putString("TRANSLATION_DB_DICTIONARY_PATH", getBackupDbDictionaryPath(activity));
                getSPUtil(activity).putBoolean("TRANSLATION_ONLY_OT", isBackupOnlyOT(activity));
                getSPUtil(activity).putBoolean("TRANSLATION_ONLY_NT", isBackupOnlyNT(activity));
            }
            // Cleared whether or not the restore ran, so a missing backup does not make every
            // later call retry it.
            setProcessingDownload(activity, false);

            getSPUtil(activity).putBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD", false);
            getSPUtil(activity).putBoolean("DashboardActivity.showAvailableLanguagesToDownload", true);

            // process does not return after starting the dashboard, so the checks below read the
            // settings just restored.
            Intent intent = new Intent(activity, DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }

        // Every translation file path is this folder plus a file name, such as
        // <dataDir>/mp3/pt_alm.mp3.
        final String mp3FilesDirPath = activity.getApplicationInfo().dataDir + "/mp3/";

        final String localeCode = getSPUtil(activity).getString("TRANSLATION_LOCALE_CODE", null);
        final String translationName = getSPUtil(activity).getString("TRANSLATION_INITIALS", null);
        final String dbVerseFilePath = getSPUtil(activity).getString("TRANSLATION_DB_VERSE_FILE_PATH", null);
        final String dbDictionaryFilePath = getSPUtil(activity).getString("TRANSLATION_DB_DICTIONARY_PATH", null);
        final boolean onlyOT = getSPUtil(activity).getBoolean("TRANSLATION_ONLY_OT", false);
        final boolean onlyNT = getSPUtil(activity).getBoolean("TRANSLATION_ONLY_NT", false);

        final String deviceLanguageCode = LocaleUtils.getCurrentLanguageCode(activity);
        // Defaults are written when the verse path, dictionary path or locale code is missing, as
        // on a first run; a missing translation name alone does not trigger them.
        if ( (dbVerseFilePath==null || dbDictionaryFilePath==null) || localeCode==null) {
            if ("pt".equals(deviceLanguageCode)) {

                getSPUtil(activity).putString("TRANSLATION_DB_VERSE_ALIAS", "versiculo");
                getSPUtil(activity).putString("TRANSLATION_DB_DICTIONARY_ALIAS", "dicionario");

                getSPUtil(activity).putString("TRANSLATION_LOCALE_CODE", "pt");
                getSPUtil(activity).putString("TRANSLATION_INITIALS", "ALM");

                getSPUtil(activity).putString("TRANSLATION_DB_VERSE_FILE_PATH", mp3FilesDirPath.concat("pt_alm.mp3"));
                // getMp3DictionaryFileName reads the stored locale code, so the "pt" write above
                // must come first to give dicionario_pt.mp3.
                getSPUtil(activity).putString("TRANSLATION_DB_DICTIONARY_PATH", mp3FilesDirPath.concat(getMp3DictionaryFileName(activity)));

                getSPUtil(activity).putBoolean("TRANSLATION_ONLY_OT", false);
                getSPUtil(activity).putBoolean("TRANSLATION_ONLY_NT", false);

            } else if ("en".equals(deviceLanguageCode)) {

                getSPUtil(activity).putString("TRANSLATION_DB_VERSE_ALIAS", "versiculo");
                getSPUtil(activity).putString("TRANSLATION_DB_DICTIONARY_ALIAS", "dicionario");

                getSPUtil(activity).putString("TRANSLATION_LOCALE_CODE", "en");
                getSPUtil(activity).putString("TRANSLATION_INITIALS", "KJV");

                // Built from the locale and initials stored just above, e.g. en and KJV give
                // en_kjv.mp3, so those writes must come first.
                getSPUtil(activity).putString("TRANSLATION_DB_VERSE_FILE_PATH", mp3FilesDirPath.concat(getMp3VerseFileName(activity)));
                getSPUtil(activity).putString("TRANSLATION_DB_DICTIONARY_PATH", mp3FilesDirPath.concat(getMp3DictionaryFileName(activity)));

                getSPUtil(activity).putBoolean("TRANSLATION_ONLY_OT", false);
                getSPUtil(activity).putBoolean("TRANSLATION_ONLY_NT", false);

            } else {
                // Devices in any other language get the same English defaults. Here the language
                // list is switched on, and the method returns before the final write that would
                // hide it.
                getSPUtil(activity).putString("TRANSLATION_DB_VERSE_ALIAS", "versiculo");
                getSPUtil(activity).putString("TRANSLATION_DB_DICTIONARY_ALIAS", "dicionario");

                getSPUtil(activity).putString("TRANSLATION_LOCALE_CODE", "en");
                getSPUtil(activity).putString("TRANSLATION_INITIALS", "KJV");

                getSPUtil(activity).putString("TRANSLATION_DB_VERSE_FILE_PATH", mp3FilesDirPath.concat(getMp3VerseFileName(activity)));
                getSPUtil(activity).putString("TRANSLATION_DB_DICTIONARY_PATH", mp3FilesDirPath.concat(getMp3DictionaryFileName(activity)));

                getSPUtil(activity).putBoolean("TRANSLATION_ONLY_OT", false);
                getSPUtil(activity).putBoolean("TRANSLATION_ONLY_NT", false);

                //set lang selection visible
                getSPUtil(activity).putBoolean("DashboardActivity.showAvailableLanguagesToDownload", true);
                return;
            }

        } else {
            // The existing values are written back, except the dictionary path, which is rebuilt
            // from the locale code. For example, locale es gives <dataDir>/mp3/dicionario_es.mp3,
            // whatever path was stored.
            getSPUtil(activity).putString("TRANSLATION_DB_VERSE_ALIAS", "versiculo");
            getSPUtil(activity).putString("TRANSLATION_DB_DICTIONARY_ALIAS", "dicionario");

            getSPUtil(activity).putString("TRANSLATION_LOCALE_CODE", localeCode);
            getSPUtil(activity).putString("TRANSLATION_INITIALS", translationName);

            getSPUtil(activity).putString("TRANSLATION_DB_VERSE_FILE_PATH", dbVerseFilePath);
            getSPUtil(activity).putString("TRANSLATION_DB_DICTIONARY_PATH", mp3FilesDirPath.concat(getMp3DictionaryFileName(activity)));

            getSPUtil(activity).putBoolean("TRANSLATION_ONLY_OT", onlyOT);
            getSPUtil(activity).putBoolean("TRANSLATION_ONLY_NT", onlyNT);

        }

        //set lang selection invisible
        getSPUtil(activity).putBoolean("DashboardActivity.showAvailableLanguagesToDownload", false);
    }

    public static String getLocaleCode(final Context context) {
        // Falls back to "pt", so the file-name helpers get a locale even before process has run.
        return getSPUtil(context).getString("TRANSLATION_LOCALE_CODE", "pt");//e.g. pt
    }

    public static String getBackupLocaleCode(final Context context) {
        // With no backup stored, returns the current locale code or its "pt" default.
        return getSPUtil(context).getString("BACKUP_TRANSLATION_LOCALE_CODE", getLocaleCode(context));
    }

    public static String getTranslationInitials(final Context context) {
        return getSPUtil(context).getString("TRANSLATION_INITIALS", null);//e.g. ALM
    }

    public static String getBackupTranslationInitials(final Context context) {
        return getSPUtil(context).getString("BACKUP_TRANSLATION_INITIALS", null);
    }

    /**
     * Lower-cases both parts and joins them with an underscore; if the locale is null, the
     * underscore is left out and the name is just the initials plus .mp3.
     */
    public static String getMp3VerseFileName(final Context context) {
        final StringBuilder sb = new StringBuilder();
        final String localeCode = getLocaleCode(context);
        if (localeCode!=null) {
            sb.append(localeCode.toLowerCase()).append("_");//eg. pt
        }
        return sb.append(getTranslationInitials(context).toLowerCase()).append(".mp3").toString();//eg. pt_alm.mp3
    }

    public static String getMp3DictionaryFileName(final Context context) {
        // Uses the locale code as stored, without the lower-casing applied to verse file names.
        return "dicionario_" + getLocaleCode(context) + ".mp3";//eg. dicionario_pt.mp3
    }

    public static boolean isBackupOnlyOT(final Context context) {
        return getSPUtil(context).getBoolean("BACKUP_TRANSLATION_ONLY_OT", false);
    }

    public static boolean isBackupOnlyNT(final Context context) {
        return getSPUtil(context).getBoolean("BACKUP_TRANSLATION_ONLY_NT", false);
    }

    /**
     * Returns null when no backup exists, which makes process skip the restore.
     */
    public static String getBackupDbVerseFilePath(final Context context) {
        return getSPUtil(context).getString("BACKUP_TRANSLATION_DB_VERSE_FILE_PATH", null);
    }

    public static String getBackupDbDictionaryPath(final Context context) {
        return getSPUtil(context).getString("BACKUP_TRANSLATION_DB_DICTIONARY_PATH", null);
    }
}
