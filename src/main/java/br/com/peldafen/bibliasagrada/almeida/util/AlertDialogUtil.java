/*
 * Static helpers that build and show AlertDialogs in the app's theme color. The color is read from
 * the "THEME_COLOR" preference, falling back to R.color.theme when the preference is 0. The
 * dialogs offer verse-of-the-day and daily-bread setup, show a translation notice, confirm exit,
 * edit an annotation, show a web page, and prompt from the first-run flow. Most methods inflate
 * the shared custom title layout and call show only while the activity is not finishing. They
 * color the buttons after show, because getButton returns buttons only once the dialog has been
 * created.
 */
package br.com.peldafen.bibliasagrada.almeida.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.activity.SetupDailyBreadActivity;
import br.com.peldafen.bibliasagrada.almeida.activity.SetupVerseOfTheDayActivity;
import br.com.peldafen.bibliasagrada.almeida.listener.ClipboardOnClickListener;
import br.com.peldafen.bibliasagrada.almeida.listener.InsertAnnotationOnClickListener;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.lanlelin.utils.ActivityUtils;
import br.com.lanlelin.utils.AssetUtils;
import br.com.lanlelin.utils.DisplayUtils;
import br.com.lanlelin.utils.GooglePlayUtils;
import br.com.lanlelin.utils.LocaleUtils;
import br.com.lanlelin.utils.NetworkUtils;
import br.com.lanlelin.utils.OrientationUtils;
import br.com.lanlelin.utils.ResourcesUtils;
import br.com.lanlelin.utils.SettingsUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;

import java.util.Random;

@SuppressLint("InflateParams")
public class AlertDialogUtil {
    /**
     * A single static instance, built from whichever activity first reaches getSPUtil. Every later
     * call reuses it, whatever activity is passed.
     */
    public static SharedPreferencesUtils sharedPreferencesUtil;

    private static SharedPreferencesUtils getSPUtil(Activity activity) {
        if (sharedPreferencesUtil == null) {
            sharedPreferencesUtil = new SharedPreferencesUtils(activity);
        }
        return sharedPreferencesUtil;
    }

    /**
     * A stored 0 counts as unset, so a saved color whose int value is 0 also falls back to the
     * theme resource.
     */
    public static int getSavedThemeColor(Activity activity) {
        int themeColor = getSPUtil(activity).getInt("THEME_COLOR", 0);
        if (themeColor == 0) {
            themeColor = activity.getResources().getColor(R.color.theme);
        }
        return themeColor;
    }

    /**
     * Here the positive slot carries the "no" label and only dismisses. The negative slot carries
     * "yes", dismisses, and then starts SetupVerseOfTheDayActivity.
     */
    public static void offerVerseOfDayAlertDialog(final Activity activity) {
        AlertDialog alertVerseOfDay = new AlertDialog.Builder(activity).create();
        int themeColor = getSPUtil(activity).getInt("THEME_COLOR", 0);
        if (themeColor == 0) {
            themeColor = activity.getResources().getColor(R.color.theme);
        }
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        final View view = layoutInflater.inflate(R.layout.custom_dialog_title, null);
        // Set the Custom Title
        alertVerseOfDay.setCustomTitle(view);
        final TextView title = (TextView) view.findViewById(R.id.dialogTitle);
        // fromHtml(...).toString() keeps only the plain text of the attention string, so the font
        // tag adds no color. That text is then handed to ResourcesUtils as a resource name.
        String attention = Html.fromHtml("<font color='#FFFFFF'>" + activity.getString(R.string.attention) + "</font>").toString();
        title.setText(ResourcesUtils.getStringFromResourceName(activity, attention, LocaleUtils.getCurrentLanguageCode(activity)));

        final LinearLayout titleBg = (LinearLayout) view.findViewById(R.id.dialogTitleBackground);
        titleBg.setBackgroundColor(themeColor);

        alertVerseOfDay.setMessage(activity.getString(R.string.offer_verse_of_day));
        alertVerseOfDay.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertVerseOfDay.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ActivityUtils.callStartActivityFromOutsideOfAnActivity(activity, SetupVerseOfTheDayActivity.class);
            }
        });

        // When the activity is finishing, nothing is shown and the buttons are not styled.
        if (activity != null && !activity.isFinishing()) {
            alertVerseOfDay.show();
            Button pos = alertVerseOfDay.getButton(AlertDialog.BUTTON_POSITIVE);
            pos.setTextColor(themeColor);
            Button neg = alertVerseOfDay.getButton(AlertDialog.BUTTON_NEGATIVE);
            neg.setTextColor(themeColor);
        }
    }

    /**
     * Link clicks load in the same WebView because shouldOverrideUrlLoading returns true, so
     * navigation stays inside the dialog. Any exception while building or showing the dialog falls
     * back to ActivityUtils.callUrl with the same URL.
     */
    public static void openWebView(Activity activity, String title, String url) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title);
            final WebView webView = new WebView(activity);
            webView.loadUrl(url);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            builder.setView(webView);
            builder.setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            // getButton may return null, so the black text color is applied only when the button
            // exists.
            Button posBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            if (posBtn != null) {
                posBtn.setTextColor(Color.BLACK);
            }
        } catch (Exception e) {
            ActivityUtils.callUrl(activity, url);
        }
    }

    /**
     * Builds an annotation editor. Save passes the button, the verse and the EditText to
     * InsertAnnotationOnClickListener. Copy hands the EditText to ClipboardOnClickListener. Cancel
     * has a null listener, so it only closes the dialog.
     */
    public static void showAnnotationDialog(Activity activity, BibleVerse verse, Button view, View mNav) {
        int themeColor = getSPUtil(activity).getInt("THEME_COLOR", 0);
        if (themeColor == 0) {
            themeColor = activity.getResources().getColor(R.color.theme);
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        String title = activity.getString(R.string.edit_annotation);
        alertDialogBuilder.setMessage(null);

        LayoutInflater layoutInflater = LayoutInflater.from(activity);

        View customTitle = layoutInflater.inflate(R.layout.custom_dialog_title, null);
        // Set the Custom Title
        alertDialogBuilder.setCustomTitle(customTitle);

        final LinearLayout titleBg = (LinearLayout) customTitle.findViewById(R.id.dialogTitleBackground);
        titleBg.setBackgroundColor(themeColor);


        final TextView titleText = (TextView) customTitle.findViewById(R.id.dialogTitle);
        titleText.setText(title);

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View annotationLayout = layoutInflater.inflate(R.layout.custom_dialog_with_edit_text, null);
        alertDialogBuilder.setView(annotationLayout);

        EditText annotation = (EditText) annotationLayout.findViewById(R.id.edit_textView);
        annotation.setBackgroundResource(R.color.edit_text_background);
        AssetManager mgr = AssetUtils.getAssetManager(activity);
        Typeface tf = null;
        // The light OpenSans font is applied only when an AssetManager is available. Otherwise the
        // EditText keeps its default face.
        if (mgr != null) {
            tf = Typeface.createFromAsset(mgr, "fonts/OpenSans-Light.ttf");
            annotation.setTypeface(tf);
        }

        final String btnOk = activity.getString(R.string.save);
        final String copyClip = activity.getString(R.string.copy_text);
        final String btnCancel = activity.getString(R.string.cancel);
        // Set up the buttons
        alertDialogBuilder.setPositiveButton(btnOk, new InsertAnnotationOnClickListener(activity, view, verse, annotation));
        alertDialogBuilder.setNegativeButton(copyClip, new ClipboardOnClickListener(activity, annotation));
        alertDialogBuilder.setNeutralButton(btnCancel, null);

        AlertDialog alertDialog = alertDialogBuilder.create();

        if (activity != null && !activity.isFinishing()) {
            alertDialog.show();

			/* Set up the WINDOW of the ALERT DIALOG */
            int height;
            int width;
            // In landscape the two display readings are swapped before the size math, so the
            // dialog is sized from the portrait-oriented values.
            if (OrientationUtils.isPortrait(activity)) {
                height = DisplayUtils.getHeight(activity);
                width = DisplayUtils.getWidth(activity);
            } else {
                width = DisplayUtils.getHeight(activity);
                height = DisplayUtils.getWidth(activity);
            }

            // Integer math example: with a height of 1920 and a width of 1080, the dialog becomes
            // 1080 - 72 = 1008 wide and 960 tall.
            int newHeight = height / 2;
            int newWidth = width - (width / 15);
            alertDialog.getWindow().setLayout(newWidth, newHeight);

			/* SET TEXT COLOR */
            Button btnCopyTextObj = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            btnCopyTextObj.setTextColor(themeColor);
            Button btnCancelObj = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            btnCancelObj.setTextColor(themeColor);
            Button btnOkObj = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            btnOkObj.setTextColor(themeColor);
        }
    }

    /**
     * Shows msg under a plain attention title, without the themed title background the other
     * dialogs set. Both the "yes" button in the negative slot and the "no" button in the positive
     * slot only dismiss.
     */
    public static void showBibleTranslationRestrictionsAlertDialog(final Activity activity, String msg) {
        int themeColor = getSPUtil(activity).getInt("THEME_COLOR", 0);
        if (themeColor == 0) {
            themeColor = activity.getResources().getColor(R.color.theme);
        }
        AlertDialog alertRestrictions = new AlertDialog.Builder(activity).create();
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        final View view = layoutInflater.inflate(R.layout.custom_dialog_title, null);
        // Set the Custom Title
        alertRestrictions.setCustomTitle(view);
        final TextView title = (TextView) view.findViewById(R.id.dialogTitle);
        title.setText(activity.getString(R.string.attention));

        alertRestrictions.setMessage(msg);
        alertRestrictions.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertRestrictions.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        if (activity != null && !activity.isFinishing()) {
            alertRestrictions.show();
            Button noBtn = alertRestrictions.getButton(AlertDialog.BUTTON_POSITIVE);
            // MULTIPLY tints each button's existing background drawable with the theme color, in
            // addition to coloring its text.
            noBtn.getBackground().setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
            noBtn.setTextColor(themeColor);

            Button yesBtn = alertRestrictions.getButton(AlertDialog.BUTTON_NEGATIVE);
            yesBtn.getBackground().setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
            yesBtn.setTextColor(themeColor);
        }
    }

    /**
     * Unlike the verse-of-the-day offer, "yes" sits in the positive slot here. It dismisses and
     * starts SetupDailyBreadActivity, while "no" in the negative slot only dismisses.
     */
    public static void showDailyBreadAlertDialog(final Activity activity) {
        AlertDialog alertDailyBread = new AlertDialog.Builder(activity).create();
        int themeColor = getSPUtil(activity).getInt("THEME_COLOR", 0);
        if (themeColor == 0) {
            themeColor = activity.getResources().getColor(R.color.theme);
        }
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        final View view = layoutInflater.inflate(R.layout.custom_dialog_title, null);
        // Set the Custom Title
        alertDailyBread.setCustomTitle(view);
        final TextView title = (TextView) view.findViewById(R.id.dialogTitle);
        String attention = Html.fromHtml("<font color='#FFFFFF'>" + activity.getString(R.string.attention) + "</font>").toString();
        title.setText(attention);

        final LinearLayout titleBg = (LinearLayout) view.findViewById(R.id.dialogTitleBackground);
        titleBg.setBackgroundColor(themeColor);

        alertDailyBread.setMessage(activity.getString(R.string.offer_dailybread));
        alertDailyBread.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDailyBread.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ActivityUtils.callStartActivityFromOutsideOfAnActivity(activity, SetupDailyBreadActivity.class);
            }
        });

        if (activity != null && !activity.isFinishing()) {
            alertDailyBread.show();
            Button pos = alertDailyBread.getButton(AlertDialog.BUTTON_POSITIVE);
            pos.setTextColor(themeColor);
            Button neg = alertDailyBread.getButton(AlertDialog.BUTTON_NEGATIVE);
            neg.setTextColor(themeColor);
        }
    }

    /**
     * "Yes" sits in the negative slot and calls ActivityUtils.exitApp without dismissing first.
     * "No" in the positive slot only dismisses. Both buttons get white backgrounds and
     * theme-colored text.
     */
    public static void showExitAppAlertDialog(final Activity activity) {
        AlertDialog alertExitApp = new AlertDialog.Builder(activity).create();
        int themeColor = getSPUtil(activity).getInt("THEME_COLOR", 0);
        if (themeColor == 0) {
            themeColor = activity.getResources().getColor(R.color.theme);
        }
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        final View view = layoutInflater.inflate(R.layout.custom_dialog_title, null);
        // Set the Custom Title
        alertExitApp.setCustomTitle(view);
        final LinearLayout titleBg = (LinearLayout) view.findViewById(R.id.dialogTitleBackground);
        titleBg.setBackgroundColor(themeColor);
        final TextView title = (TextView) view.findViewById(R.id.dialogTitle);
        title.setText(activity.getString(R.string.attention));

        alertExitApp.setMessage(activity.getString(R.string.exit_app_msg));
        alertExitApp.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        alertExitApp.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityUtils.exitApp(activity);
            }
        });
        if (activity != null && !activity.isFinishing()) {
            alertExitApp.show();

            Button noBtn = alertExitApp.getButton(AlertDialog.BUTTON_POSITIVE);
            noBtn.setBackgroundColor(Color.WHITE);
            noBtn.setTextColor(themeColor);

            Button yesBtn = alertExitApp.getButton(AlertDialog.BUTTON_NEGATIVE);
            yesBtn.setBackgroundColor(Color.WHITE);
            yesBtn.setTextColor(themeColor);
        }
    }

    /**
     * "No" dismisses and writes IS_FIRST_RUN false. "Yes" opens a store page when online and then
     * writes IS_FIRST_RUN false. When offline it shows the internet-settings prompt instead and
     * leaves IS_FIRST_RUN as it was.
     */
    public static void showSimpleDialog(final Activity activity, String title, String message) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getSPUtil(activity).putBoolean("IS_FIRST_RUN", false);
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (NetworkUtils.isOnline(activity)) {
                    // Generate Random Number
                    int number = new Random().nextInt(5);
                    String[] pkgs = {"br.com.tunglabs.bibliasagrada.mulher",
                            "br.com.peldafen.bibliasagrada.almeida", "br.com.tunglabs.bibliasagrada.mulher",
                            "br.com.tunglabs.bibliasagrada.mulher", "br.com.peldafen.bibliasagrada.almeida",
                            "br.com.tunglabs.bibliasagrada.mulher"};
                    String pkg = pkgs[number];
                    GooglePlayUtils.showAppStore(activity, pkg);
                    getSPUtil(activity).putBoolean("IS_FIRST_RUN", false);
                } else {
                    String attention = activity.getString(R.string.attention);
                    SettingsUtils.showEnableInternetConfig(activity, getSavedThemeColor(activity), attention, true);
                }
            }
        });

        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * The Context overload writes no preferences, and both buttons only dismiss. It guards show
     * only with a null check, not with a finishing check.
     */
    public static void showSimpleDialog(final Context context, String title, String message) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        if (context != null) {
            dialog.show();
        }
    }
}
