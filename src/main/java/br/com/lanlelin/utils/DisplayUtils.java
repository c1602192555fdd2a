/*
 * Reads the default display's metrics through the activity's window manager; each getter fills a
 * fresh DisplayMetrics, so width and height come from two separate queries.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The size of the activity's display, in pixels.
 */
public class DisplayUtils {

    public static int getWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    private static DisplayMetrics metrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
