/*
 * Supplies ad unit identifiers as compile-time constants, five named by format and nineteen
 * reserved slots, for other code to read directly; the one method is a private accessor for the
 * shared preferences helper.
 */
package app.config;

import android.app.Activity;

import br.com.lanlelin.utils.SharedPreferencesUtils;

/**
 * Static ad unit identifiers per ad format, plus one lazily created SharedPreferencesUtils held for the
 * whole process.
 */
public class AdUnits {

    /**
     * Each identifier is a static final String constant, so Java inlines it into the classes that
     * read it, and changing one requires those callers to be recompiled.
     */
    public static final String bannerAdUnitId = "YOUR_AD_UNIT_ID_1";

    public static final String interstitialAdUnitId = "YOUR_AD_UNIT_ID_2";

    public static final String rewardedAdUnitId = "YOUR_AD_UNIT_ID_3";

    public static final String nativeAdUnitId = "YOUR_AD_UNIT_ID_4";

    public static final String appOpenAdUnitId = "YOUR_AD_UNIT_ID_5";

    public static final String reservedAdSlot1 = "";
    public static final String reservedAdSlot2 = "";
    public static final String reservedAdSlot3 = "";
    public static final String reservedAdSlot4 = "";
    public static final String reservedAdSlot5 = "";
    public static final String reservedAdSlot6 = "";
    public static final String reservedAdSlot7 = "";
    public static final String reservedAdSlot8 = "";
    public static final String reservedAdSlot9 = "";
    public static final String reservedAdSlot10 = "";
    public static final String reservedAdSlot11 = "";
    public static final String reservedAdSlot12 = "";
    public static final String reservedAdSlot13 = "";
    public static final String reservedAdSlot14 = "";
    public static final String reservedAdSlot15 = "";
    public static final String reservedAdSlot16 = "";
    public static final String reservedAdSlot17 = "";
    public static final String reservedAdSlot18 = "";
    public static final String reservedAdSlot19 = "";

    private static SharedPreferencesUtils preferences;
    /**
     * Creates SharedPreferencesUtils from the first Activity passed in and caches it in the static
     * field. Every later call returns that same object without using its argument, so the helper
     * stays built from that first Activity.
     */
    private static SharedPreferencesUtils getPreferences(Activity activity) {
        if (preferences == null) preferences = new SharedPreferencesUtils(activity);
        return preferences;
    }
}
