/*
 * Shows centred toasts of long or short duration, plus one with a white background and coloured
 * bold text. Every method swallows any exception, so a failure shows nothing.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils
{
    public static void showLong(Activity activity, String msg) {
        try {
            Toast toast = Toast.makeText(activity, msg,  Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            // ignore failures showing the toast
        }
    }

    public static void showShort(Activity activity, String msg) {
        try {
            Toast toast = Toast.makeText(activity, msg,  Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            // ignore failures showing the toast
        }
    }

    public static void showWhiteToastShort(Activity act, String msg, int color) {
        try {
            Toast toast = Toast.makeText(act, msg, Toast.LENGTH_SHORT);
            // Restyles the toast's own view: a white background, and the standard message TextView
            // recoloured with its shadow removed. If that view or TextView is missing, the
            // resulting exception is caught and no toast appears.
            View toastView = toast.getView();
            toastView.setBackgroundColor(Color.WHITE);

            // Gets the TextView from the Toast so it can be edited
            TextView text = (TextView) toastView.findViewById(android.R.id.message);
            text.setShadowLayer(0, 0, 0, 0);
            text.setTextColor(color);

            text.setTypeface(null, Typeface.BOLD);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            // ignore failures showing the toast
        }
    }
}
