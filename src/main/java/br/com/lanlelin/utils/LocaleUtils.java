/*
 * Reads the primary locale from the context's resource configuration, or just its language code,
 * such as "en".
 */
package br.com.lanlelin.utils;

import android.content.Context;

import java.util.Locale;

public class LocaleUtils {

	public static String getCurrentLanguageCode(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	public static Locale getCurrentLocale(Context context) {
		return context.getResources().getConfiguration().locale;
	}
}
