/*
 * Looks up resources by name or id and reads strings in the locale chosen by LocaleHelper. Name
 * lookups go through getIdentifier with the app's package name, which yields 0 when nothing
 * matches. Below Jelly Bean MR1, getLocalizedString swaps the locale of the shared Resources
 * configuration and restores it afterwards. From MR1 on, it reads through a separate configuration
 * context. createLocalizedContext returns a context carrying the given locale, or null on the
 * oldest levels after changing the activity's resources in place.
 */
package br.com.lanlelin.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.Locale;

public class ResourceHelper {

    @SuppressLint("NewApi")
    public static Drawable getDrawableByName(Context context, String name)
    {
        // An unknown name gives id 0 from getIdentifier, and that 0 goes straight to
        // ContextCompat.getDrawable, which is not a valid resource id.
        return ContextCompat.getDrawable(context,  context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
    }

    public static int getIntResource(Activity context, int resID) {

        // The string resource must hold a decimal integer; for example "12" gives 12. Any other
        // text throws NumberFormatException.
        return Integer.parseInt(context.getString(resID));
    }

    public static int getDrawableId(Activity context, String name) {
        // Returns 0 when no drawable has this name.
        return  context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    @NonNull
    public static String getString(Context context, int id, String defaultValue) {
        return context.getString(id);

    }

    @SuppressLint("NewApi")
    public static String getLocalizedString(Context context, String key, String defaultValue) {

        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        // defaultValue survives when the key names no string (id 0) or when the localized read
        // throws.
        String result = defaultValue;
        if (id > 0) {
            Locale locale = LocaleHelper.getLocale(context);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Resources resources = context.getResources();
                Configuration config = resources.getConfiguration();
                // Saves the current locale so it can be restored after the read. Without the
                // restore, every later lookup through these shared resources would stay in the new
                // locale.
                Locale savedLocale = LocaleConfigHelper.getLocale(config);
                LocaleConfigHelper.setLocale(config, locale);
                resources.updateConfiguration(config, null);
                try {
                    result = resources.getString(id);
                } catch (Exception ignored) {

                }
                // Both restore steps run even when getString failed, because the catch only
                // swallows the exception.
                LocaleConfigHelper.setLocale(config, savedLocale);
                resources.updateConfiguration(config, null);
            } else {
                // Works on a copy so that setting the locale leaves the context's own
                // configuration unchanged.
                Configuration config = new Configuration(context.getResources().getConfiguration());
                config.setLocale(locale);
                try {
                    Context cont = context.createConfigurationContext(config);
                    // toString on getText drops any styling spans and returns plain text.
                    result = cont.getText(id).toString();
                } catch (Exception ignored) {

                }
            }
        }
        return result;
    }

    public static Context createLocalizedContext(Activity activity, Locale locale) {
        Configuration config = activity.getResources().getConfiguration();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            // Also sets the process-wide default LocaleList, so the locale reaches beyond the
            // returned context.
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);

            return activity.createConfigurationContext(config);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
            return activity.createConfigurationContext(config);
        }
        else {
            // Below MR1 there is no createConfigurationContext. The activity's own resources are
            // updated in place, and callers get null and must handle it.
            config.locale = locale;
            activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());

            return null;
        }
    }
}
