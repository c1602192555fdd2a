/*
 * Static helpers that build an explicit Intent, or a view Intent for a URL, from a Context and
 * start it. callActivityWithParams and callUrl add FLAG_ACTIVITY_NEW_TASK only when the context is
 * not an Activity, because Android needs a new task to start an activity from a non-activity
 * context. callActivityWithNoFlags and exitApp need an Activity.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Hashtable;
import java.util.Map;

/**
 * Starts activities: plainly, with String extras, from outside an activity; opens a URL; exits.
 */
public class ActivityUtils {

    public static void callActivityWithNoFlags(Activity activity, Class<?> screen) {
        activity.startActivity(new Intent(activity, screen));
    }

    /**
     * Each entry of params becomes a String extra under its key; an empty table gives an intent
     * with no extras.
     */
    public static void callActivityWithParams(Context context, Class<?> screen, Hashtable<String, String> params) {
        Intent intent = new Intent(context, screen);
        for (Map.Entry<String, String> param : params.entrySet()) {
            intent.putExtra(param.getKey(), param.getValue());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK whatever the context is, unlike the methods around it, which add
     * it only for non-activity contexts.
     */
    public static void callStartActivityFromOutsideOfAnActivity(Context context, Class<?> screen) {
        Intent intent = new Intent(context, screen);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void callUrl(Context context, String url) {
        // Uri.parse does not validate the text; when no installed app handles ACTION_VIEW for it,
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void exitApp(Activity activity) {
        // finishAffinity closes this activity and the activities below it in the task that share
        // its affinity; it does not end the process.
        activity.finishAffinity();
    }
}
