/*
 * Opens system settings screens for mobile data, roaming, Wi-Fi and location, and shows two
 * dialogs that send the user to them. showEnableInternetConfig offers Wi-Fi or mobile data and
 * routes to showWifiScreen or showDataMobileScreen, while showGPSConfig opens location settings.
 * Both dialogs use the same optional custom title layout, and its background colour is also used
 * for the button text. The data screens choose their target by API level. On older releases
 * showDataMobileScreen falls back to showDataRoamingScreen, and showSettingScreen launches through
 * the application context and ignores any failure.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SettingsUtils
{
    public static void showDataMobileScreen(Context context)
    {
        // From API 16 (Jelly Bean) onward an explicit data-usage activity in the system settings
        // package is targeted; on API 15 or lower the roaming screen is opened instead.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            intent.setClassName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");
            // NEW_TASK lets a non-Activity context start the screen. This launch is not wrapped in
            // a try, so if the named activity cannot be resolved the exception reaches the caller.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            showDataRoamingScreen(context);
        }
    }

    public static void showDataRoamingScreen(Context context)
    {
        // From API 16 the plain roaming action goes through showSettingScreen; older releases
        // target the phone app's settings component explicitly.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            showSettingScreen(context, Settings.ACTION_DATA_ROAMING_SETTINGS);
        } else {
            Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
            ComponentName cn = new ComponentName("com.android.phone", "com.android.phone.Settings");
            intent.setComponent(cn);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Shows a cancelable three-button dialog. The colour argument tints the optional title
     * background and all three button labels; internetDialogTitle is used only when enableTitle is
     * true.
     */
    public static void showEnableInternetConfig(final Activity act, int enableBackgroundColorOnTitle,
        String internetDialogTitle, boolean enableTitle)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);

        if (enableTitle) {
            LayoutInflater inflater = LayoutInflater.from(act);
            // Inflated without a parent and handed to the builder, which attaches it when the
            // dialog is built.
            View widgetTitle = inflater.inflate(R.layout.custom_dialog_title, null);
            LinearLayout fr = (LinearLayout) widgetTitle.findViewById(R.id.dialogTitleBackground);
            fr.setBackgroundColor(enableBackgroundColorOnTitle);

            TextView title = (TextView) widgetTitle.findViewById(R.id.dialogTitle);
            title.setText(internetDialogTitle);

            builder.setCustomTitle(widgetTitle);
        }

        String msg = act.getString(R.string.settings_enable_internet);
        String enable_WIFI = act.getString(R.string.enable_WIFI);
        String enable_mobile_data = act.getString(R.string.enable_mobile_data);
        String cancel = act.getString(R.string.cancel);

        builder.setMessage(msg).
            setCancelable(true).
            setPositiveButton(cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (dialog != null) {
                        dialog.cancel();
                    }
                }
            }).setNeutralButton(enable_mobile_data, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        SettingsUtils.showDataMobileScreen(act);
                    }
                }
        ).setNegativeButton(enable_WIFI, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    SettingsUtils.showWifiScreen(act);
                }
            }
        );

        AlertDialog alert = builder.create();

        // Buttons are looked up only after show(), because AlertDialog creates them while showing
        // and getButton returns null before that.
        alert.show();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(enableBackgroundColorOnTitle);
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(enableBackgroundColorOnTitle);
        alert.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(enableBackgroundColorOnTitle);
    }

    public static void showGPSConfig(final Context act, int enableBackgroundColorOnTitle,
        String GPSDialogTitle, boolean enableTitle)
    {
        // Uses the same title layout as showEnableInternetConfig, but the dialog is not
        // cancelable, so only yes or no closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(act);

        if (enableTitle) {
            LayoutInflater inflater = LayoutInflater.from(act);
            View widgetTitle = inflater.inflate(R.layout.custom_dialog_title, null);
            LinearLayout fr = (LinearLayout) widgetTitle.findViewById(R.id.dialogTitleBackground);
            fr.setBackgroundColor(enableBackgroundColorOnTitle);

            TextView title = (TextView) widgetTitle.findViewById(R.id.dialogTitle);
            title.setText(GPSDialogTitle);

            builder.setCustomTitle(widgetTitle);
        }

        String msg = act.getString(R.string.settings_enable_gps);
        String yes = act.getString(R.string.yes);
        String no = act.getString(R.string.no);

        builder.setMessage(msg).
            setCancelable(false).
            setPositiveButton(yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Started from the given context without NEW_TASK, unlike the other launches
                    // in this class.
                    act.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            }
        ).setNegativeButton(no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            }
        );

        AlertDialog alert = builder.create();

        alert.show();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(enableBackgroundColorOnTitle);
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(enableBackgroundColorOnTitle);
    }

    /**
     * Launches any settings action through the application context, which is not an Activity and
     * so needs NEW_TASK. Any exception, such as no activity handling the action, is swallowed and
     * nothing opens.
     */
    protected static void showSettingScreen(Context context, String action)
    {
        try {
            Intent i = new Intent(action);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(i);
        } catch (Exception e) {
        }
    }

    public static void showWifiScreen(Context context) {
        showSettingScreen(context, Settings.ACTION_WIFI_SETTINGS);
    }
}
