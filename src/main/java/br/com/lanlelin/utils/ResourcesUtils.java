/*
 * Resolves drawables by resource name, and strings in a chosen language, without changing the
 * app's locale for later lookups. On API 17 and above, a configuration context is built from a
 * copy of the configuration carrying the requested locale. Older devices either build a separate
 * Resources with that locale or briefly switch the context's own configuration and then switch it
 * back. Failed string lookups give "" or, for the name-based lookup, the name itself.
 */
package br.com.lanlelin.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

public class ResourcesUtils {
	
	@SuppressLint("NewApi")
	public static Drawable getDrawableByName(final Context ctx, String resName) {
		Drawable icon = null;
		int resId = ctx.getResources().getIdentifier(resName, "drawable",
				ctx.getPackageName());
		// getIdentifier returns 0 for an unknown name, so a missing drawable gives null.
		if (resId > 0) {
			icon = ctx.getResources().getDrawable(resId);
		}

		return icon;
	}
	
	private static String getStringByLocalBefore17(final Context ctx,
			final int resId, final String languageCode) {
		String message = "";
		Resources currentResources = ctx.getResources();
		AssetManager assets = currentResources.getAssets();
		DisplayMetrics metrics = currentResources.getDisplayMetrics();
		Configuration config = new Configuration(
				currentResources.getConfiguration());
		Locale locale = new Locale(languageCode);
		Locale defaultLocale = Locale.getDefault();
		// The JVM default locale is swapped for the lookup and restored afterwards, even if
		// getString fails, because the exception is caught.
		Locale.setDefault(locale);
		config.locale = locale;
		try {
			// A separate Resources built on the copied configuration keeps the context's own
			// Resources on its current locale.
			Resources res = new Resources(assets, metrics, config);
			message = res.getString(resId);
		} catch (Exception e) {

		}
		Locale.setDefault(defaultLocale);
		Resources mResources = new Resources(assets, metrics,
				currentResources.getConfiguration());
		return message;

	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private static String getStringByLocalPlus17(final Context ctx,
			final int resId, final String languageCode) {
		String message = "";
		final Resources currentResources = ctx.getResources();
		Configuration config = new Configuration(
				currentResources.getConfiguration());
		Locale locale = new Locale(languageCode);
		// The copy is changed, not the context's configuration, so the context keeps its locale.
		config.setLocale(locale);
		try {
			Context baseContext = ctx.createConfigurationContext(config);
			Resources resources = baseContext.getResources();
			message = resources.getString(resId);
		} catch (Exception e) {
		}
		return message;

	}

	public static String getStringFromResourceName(final Context ctx,
			int resId, final String languageCode) {
		String message = "";

		// createConfigurationContext is available only from API 17, so older devices take the
		// other path.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			message = getStringByLocalPlus17(ctx, resId, languageCode);
		} else {
			message = getStringByLocalBefore17(ctx, resId, languageCode);
		}
		return message;
	}

	@SuppressLint("NewApi")
	public static String getStringFromResourceName(final Context ctx,
			String resName, final String languageCode) {
		// Falls back to the resource name when the string can't be resolved
		String message = resName;
		int resId = ctx.getResources().getIdentifier(resName, "string",
				ctx.getPackageName());
		if (resId > 0) {
			Locale locale = new Locale(languageCode);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				Configuration config = new Configuration(
						ctx.getResources().getConfiguration());
				config.setLocale(locale);
				try {
					Context baseContext = ctx.createConfigurationContext(config);
					message = baseContext.getText(resId).toString();
				} catch (Exception e) {
				}
			} else {
				Resources configResources = ctx.getResources();
				Configuration conf = configResources.getConfiguration();
				Locale savedLocale = conf.locale;
				// This changes the shared configuration of the context's Resources; the old locale
				// must be put back after the read, or every later lookup in the app would use the
				// requested language.
				conf.locale = locale;
				configResources.updateConfiguration(conf, null);
				try {
					message = configResources.getString(resId);
				} catch (Exception e) {

				}
				conf.locale = savedLocale;
				configResources.updateConfiguration(conf, null);
			}
		}
		return message;
	}
}
