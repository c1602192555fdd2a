/*
 * Shows short Flashbar messages over an activity and reads a stored theme color. Each show call
 * builds a new Flashbar and shows it at once, with a grey background, white 17sp text and a
 * one-second bar entry animation. Any exception thrown while building or showing is swallowed, so
 * a failed message is simply not shown and the caller never learns of it.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.graphics.Color;

import com.andrognito.flashbar.Flashbar;
import com.andrognito.flashbar.anim.FlashAnim;

/**
 * Wraps one builder chain. The four show methods differ only in the BOTTOM or TOP value and the
 * duration passed to the builder.
 */
public class FlashBarHelper {
    /**
     * A new SharedPreferencesUtils is built on every call; nothing is cached.
     */
    private static SharedPreferencesUtils getPreferences(Activity activity) {
        return new SharedPreferencesUtils(activity);
    }

    public static int getThemeColor(Activity activity) {
        // Returns 0 when THEME_COLOR was never stored, so callers cannot tell an unset value from
        // a stored 0.
        return getPreferences(activity).getInt("THEME_COLOR", 0);
    }

    public static void showBottomFlashbar(Activity activity, String displayText) {
        try {
            // Stays for 4000 ms, the longest of the four. The 1000 ms entry animation is set
            // separately and does not add to this duration.
            new Flashbar.Builder(activity)
                    .gravity(Flashbar.Gravity.BOTTOM)
                    .duration(4000L)
                    .messageSizeInSp(17.0f)
                    .backgroundColor(Color.rgb(96, 96, 96))
                    .messageColorRes(android.R.color.white)
                    .enterAnimation(FlashAnim.with(activity).animateBar().duration(1000L).build())
                    .message(displayText)
                    .build()
                    .show();
        } catch (Exception ignored) {
        }
    }

    public static void showTopLongFlashbar(Activity activity, String displayText) {
        try {
            // Shows at the top for 3000 ms, twice the 1500 ms of showTopFlashbar.
            new Flashbar.Builder(activity)
                    .gravity(Flashbar.Gravity.TOP)
                    .duration(3000L)
                    .messageSizeInSp(17.0f)
                    .backgroundColor(Color.rgb(96, 96, 96))
                    .messageColorRes(android.R.color.white)
                    .enterAnimation(FlashAnim.with(activity).animateBar().duration(1000L).build())
                    .message(displayText)
                    .build()
                    .show();
        } catch (Exception ignored) {
        }
    }

    public static void showBottomShortFlashbar(Activity activity, String displayText) {
        try {
            // Stays for 1200 ms, the shortest of the four, and sits at the bottom.
            new Flashbar.Builder(activity)
                    .gravity(Flashbar.Gravity.BOTTOM)
                    .duration(1200L)
                    .messageSizeInSp(17.0f)
                    .backgroundColor(Color.rgb(96, 96, 96))
                    .messageColorRes(android.R.color.white)
                    .enterAnimation(FlashAnim.with(activity).animateBar().duration(1000L).build())
                    .message(displayText)
                    .build()
                    .show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows at the top for 1500 ms. ClipboardHelper and TextToSpeechSharer use this one for their
     * confirmations and errors.
     */
    public static void showTopFlashbar(Activity activity, String displayText) {
        try {
            new Flashbar.Builder(activity)
                    .gravity(Flashbar.Gravity.TOP)
                    .duration(1500L)
                    .messageSizeInSp(17.0f)
                    .backgroundColor(Color.rgb(96, 96, 96))
                    .messageColorRes(android.R.color.white)
                    .enterAnimation(FlashAnim.with(activity).animateBar().duration(1000L).build())
                    .message(displayText)
                    .build()
                    .show();
        } catch (Exception ignored) {
        }
    }

}
