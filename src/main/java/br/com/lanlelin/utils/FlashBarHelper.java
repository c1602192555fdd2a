package br.com.lanlelin.utils;

import android.app.Activity;
import android.graphics.Color;

/**
 * Wraps one builder chain. The four show methods differ only in the BOTTOM or TOP value and the
 * long passed to n.
 */
public class FlashBarHelper {
    /**
     * A new SharedPreferencesUtils is built on every call; nothing is cached.
     */
    private static SharedPreferencesUtils getPreferences(Activity activity) {
        return new SharedPreferencesUtils(activity);
    }

    public static int getThemeColor(Activity activity) {
        // Returns 0 when no theme color has been stored.
        return getPreferences(activity).getInt("THEME_COLOR", 0);
    }

    public static void showBottomFlashbar(Activity activity, String displayText) {
        // Any exception while building or showing is swallowed, so nothing is displayed and the
        // caller never sees a failure.
        try {
            new com.andrognito.flashbar.c.a_2(activity)
                    .G0(com.andrognito.flashbar.c.d_2.BOTTOM)
                    .n(4000L)
                    .a1(17.0f)
                    .a(Color.rgb(96, 96, 96))
                    .m3(android.R.color.white)
                    .q(com.andrognito.flashbar.anim.b.c(activity).a().e(1000L).b())
                    .V0(displayText)
                    .g()
                    .h();
        } catch (Exception ignored) {
        }
    }

    public static void showTopLongFlashbar(Activity activity, String displayText) {
        try {
            new com.andrognito.flashbar.c.a_2(activity)
                    .G0(com.andrognito.flashbar.c.d_2.TOP)
                    .n(3000L)
                    .a1(17.0f)
                    .a(Color.rgb(96, 96, 96))
                    .m3(android.R.color.white)
                    .q(com.andrognito.flashbar.anim.b.c(activity).a().e(1000L).b())
                    .V0(displayText)
                    .g()
                    .h();
        } catch (Exception ignored) {
        }
    }

    public static void showBottomShortFlashbar(Activity activity, String displayText) {
        try {
            new com.andrognito.flashbar.c.a_2(activity)
                    .G0(com.andrognito.flashbar.c.d_2.BOTTOM)
                    .n(1200L)
                    .a1(17.0f)
                    .a(Color.rgb(96, 96, 96))
                    .m3(android.R.color.white)
                    .q(com.andrognito.flashbar.anim.b.c(activity).a().e(1000L).b())
                    .V0(displayText)
                    .g()
                    .h();
        } catch (Exception ignored) {
        }
    }

    public static void showTopFlashbar(Activity activity, String displayText) {
        try {
            new com.andrognito.flashbar.c.a_2(activity)
                    .G0(com.andrognito.flashbar.c.d_2.TOP)
                    .n(1500L)
                    .a1(17.0f)
                    .a(Color.rgb(96, 96, 96))
                    .m3(android.R.color.white)
                    .q(com.andrognito.flashbar.anim.b.c(activity).a().e(1000L).b())
                    .V0(displayText)
                    .g()
                    .h();
        } catch (Exception ignored) {
        }
    }

}
