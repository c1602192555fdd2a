package br.com.lanlelin.utils;

import android.app.Activity;

/**
 * Links to an app's page in the Play Store.
 */
public class GooglePlayUtils {

    public static String getGooglePlayUrl(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    public static void showAppStore(Activity activity, String packageName) {
        ActivityUtils.callUrl(activity, getGooglePlayUrl(packageName));
    }
}
