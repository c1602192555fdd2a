/*
 * Counts calls to processInterstitial in the "SHOW_INTERSTITIAL" preference. Once the count
 * reaches the "INTERSTITIAL_STEP" preference (default 5), it attempts an interstitial ad and
 * resets the count. An ad is requested only when "SHOW_ADS" is true and the device is online. Once
 * the ad has loaded it is shown on any day except Saturday.
 */
package br.com.peldafen.bibliasagrada.almeida.util;

import android.app.Activity;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.lanlelin.utils.NetworkUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Calendar;

public class InterstitialInterceptor {
    private InterstitialAd interstitial;
    private Activity activity;
    private SharedPreferencesUtils spUtil;

    public InterstitialInterceptor(Activity activity) {
        this.activity = activity;
    }

    // reset the counter to 0
    private void clearAmountInterstitialViews() {
        getSPUtil().putInt("SHOW_INTERSTITIAL", 0);
    }

    private SharedPreferencesUtils getSPUtil() {
        if (spUtil == null) {
            spUtil = new SharedPreferencesUtils(activity);
        }
        return spUtil;
    }

    private boolean showAds() {
        return getSPUtil().getBoolean("SHOW_ADS", true);
    }

    // load an interstitial ad and show it as soon as it is loaded
    private void showInterstitialAd() {
        if (showAds() && NetworkUtils.isOnline(activity)) {
            // A new InterstitialAd is created for each attempt and replaces the previous one in
            // the field.
            interstitial = new InterstitialAd(activity);
            interstitial.setAdUnitId(activity.getString(R.string.INTERSTITIAL_ID));

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("MyDeviceID").build();
            interstitial.loadAd(adRequest);
            // The listener shows the ad as soon as it loads. On a Saturday the loaded ad is never
            // shown, and the attempt still counts as used.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Calendar calendar = Calendar.getInstance();
                    int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                    // If day of week is not saturday
                    if (dayOfWeek != Calendar.SATURDAY) {
                        MobileAds.initialize(activity);
                        interstitial.show();
                    }
                }
            });
        }
    }

    // increment by 1 the counter
    public void incrementAmountInterstitialViews() {
        int amountInterstitialViews = showAmountInterstitialViews();
        amountInterstitialViews = amountInterstitialViews + 1;
        getSPUtil().putInt("SHOW_INTERSTITIAL", amountInterstitialViews);
    }

    /**
     * The count is checked before it is incremented. With a step of 5, the calls move it
     * 0→1→2→3→4→5, and the sixth call sees 5, attempts the ad and resets to 0. So an attempt
     * happens on every sixth call, even when ads are off or the device is offline.
     */
    public void processInterstitial() {
        int val = showAmountInterstitialViews();
        if (val >= getSPUtil().getInt("INTERSTITIAL_STEP", 5)) {
            showInterstitialAd();
            clearAmountInterstitialViews();
        } else {
            incrementAmountInterstitialViews();
        }
    }

    // shows how many times the interstitial was suppressed
    public int showAmountInterstitialViews() {
        return getSPUtil().getInt("SHOW_INTERSTITIAL", 0);
    }

}
