/*
 * Loads, caches and displays AdMob interstitial, banner, medium-rectangle and native ads for one
 * activity. The load methods and preloadAds fill static CachedAd holders, so every AdsManager
 * instance shares them. The take methods hand out each cached ad once and drop it after one hour,
 * and the needs methods decide when a new load is required. The show methods place a cached ad, or
 * request a fresh one straight into the layout when none is ready. Values kept through getPrefs
 * decide whether ads run, stop banners for a while after a click, and control volume lowering
 * around interstitials.
 */
package br.com.peldafen.bibliasagrada.almeida.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.lanlelin.utils.AppIdentity;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.ScreenUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills in the BaseAdManager hooks with AdMob requests; the flags it reports as fixed (ad-free,
 * test mode, rewards) are all false.
 */
public class AdsManager extends BaseAdManager {
    /**
     * Every preference read, system service, view lookup and ad request goes through this
     * activity, so it must be set by the public constructor before any other method runs.
     */
    private Activity activity;
    /**
     * Set together with nextActivityClass and nextIntent only when showInterstitial finds a cached
     * ad; the fresh-load path uses its captured parameters instead.
     */
    private AlertDialog dialog;
    private CountDownTimer countDownTimer;
    private ProgressBar progressBar;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView imageView;
    private Class nextActivityClass;
    private Intent nextIntent;
    /**
     * Holds the ad from the most recent fresh interstitial load in showInterstitial; the cached
     * path never writes it.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Static, so a cached ad outlives the AdsManager and activity that loaded it and can be shown
     * by another screen's manager in the same process; null means nothing is cached for that
     * format.
     */
    public static CachedAd interstitialHolder, bannerHolder, mrectHolder, nativeHolder;
    private static long mrectLoadedAt, nativeLoadedAt, interstitialLoadedAt, bannerLoadedAt;
    /**
     * Music-stream volume captured by lowerVolume so restoreVolume can put it back after an
     * interstitial is dismissed; it is meaningful only after lowerVolume has run.
     */
    private int savedVolume;
    private int screenHeight;
    boolean waitingForAd;
    boolean closeEnabled = false;

    private AdsManager() {
    }

    /**
     * The given activity becomes the context for preferences, views, audio and ad loading.
     */
    public AdsManager(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void validateConfig() throws AdConfigException {

    }

    /**
     * Returns a usable screen height in pixels, using WindowMetrics on API 30 and later and
     * DisplayMetrics before that.
     */
    public static int getScreenHeight(@NonNull Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            Insets insetsIgnoringVisibility = windowMetrics.getWindowInsets()
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            // On a phone-sized screen in landscape (smallest width under 600 dp) the full window
            // height is returned, with no bar inset taken off.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    && activity.getResources().getConfiguration().smallestScreenWidthDp < 600) {
                return bounds.height();
            }

            // Only the bottom system-bar inset is removed, for example bounds of 2400 px with a 48
            // px navigation bar give 2352.
            int verticalInsets = insetsIgnoringVisibility.bottom;
            return bounds.height() - verticalInsets;
        } else {
            // Before API 30 the default display's heightPixels is used as reported, without inset
            // handling.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.heightPixels;
        }
    }

    /**
     * Returns the window width in pixels minus the left and right system-bar insets on API 30 and
     * later, or the display's widthPixels on older versions.
     */
    public static int getScreenWidth(@NonNull Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            Insets insetsIgnoringVisibility = windowMetrics.getWindowInsets()
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            // In landscape, a side navigation bar lands in these insets: 2400 px bounds with a 126
            // px right inset give 2274.
            int horizontalInsets = insetsIgnoringVisibility.left + insetsIgnoringVisibility.right;
            return windowMetrics.getBounds().width() - horizontalInsets;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }

    }

    public void recordAdFailure(String type, String face, LoadAdError errorCode) {

    }

    /**
     * These three overrides are constant, so callers always see ads as paid-for content with no
     * test mode and no rewarded ads.
     */
    @Override
    public boolean isAdFree() {
        return false;
    }

    @Override
    public boolean isTestMode() {
        return false;
    }

    @Override
    public boolean isRewardEnabled() {
        return false;
    }

    @NonNull
    private List<String> getTestDeviceIds() {
        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
        testDeviceIds.add("F111C0A6BADF5843DADF9A2857511947");
        testDeviceIds.add("63C5246E6555475C7192DC770177C500");
        testDeviceIds.add("554F55313C3407482C972B811F27A846");
        testDeviceIds.add("98A8367F2200719DEAD1328764FD9649");
        testDeviceIds.add("49BAF01A088DFF00A8E233AAA869C276");
        testDeviceIds.add("98A8367F2200719DEAD1328764FD9649");
        testDeviceIds.add("4D2A3FBD3B7146AAF29C2B621A57F652");
        testDeviceIds.add("4207C6BAF63F520E2F0F4FA72CD6F183");
        testDeviceIds.add("9D9CDB44A5931D09D9BBA01D99D8A83A");
        testDeviceIds.add("AE4F4C55F1BB14D2DB4158EB564C1C83");
        testDeviceIds.add("B4CCA8F6FBB5051C07FCF70118D4BEC6");
        testDeviceIds.add("5D3ED321C1AD39FA2333407C7DFEE933");
        testDeviceIds.add("6AF8964C726CEE73179D065F4FFC6BE7");
        testDeviceIds.add("AD41C3ED9DD0B71BE636ADCE16305E1B");
        return testDeviceIds;
    }

    /**
     * Runs only when the "advolume-lower" preference is true, and saves the current music volume
     * first. Any failure from the audio service is swallowed, so showing the ad continues.
     */
    private void lowerVolume() {
        if (isVolumeLowerEnabled()) {
            try {
                AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                float currentVolume = savedVolume;
                // The volume is an int, so this test passes for any volume of 1 or more, and the
                // stream is then set to half the maximum, for example 15 gives 7.
                if (currentVolume > 0.5f) {
                    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int newVolume = (int) (maxVolume * 0.5f);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * Writes back the volume saved by lowerVolume, under the same preference gate; errors are
     * ignored.
     */
    private void restoreVolume() {
        if (isVolumeLowerEnabled()) {
            try {
                AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);

            } catch (Exception e) {

            }
        }
    }

    /**
     * Master switch checked by preloadAds, the load methods and the take methods; it returns the
     * stored "cacheads-off" flag, which is true when the key was never written.
     */
    private boolean isAdsEnabled() {
        return getPrefs(activity).getBoolean("cacheads-off", true);
    }


    /**
     * Starts an interstitial load in the background. On success the ad goes into the shared
     * interstitialHolder stamped with the load time; on failure nothing is cached, so
     * needsInterstitialLoad keeps reporting true.
     */
    private void loadInterstitial(Activity activity) {
        String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT";
        try {
            Bundle extras = new Bundle();
            List<String> testDeviceIds = getTestDeviceIds();
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder()
                            .setTestDeviceIds(testDeviceIds)
                            .build();
            // setRequestConfiguration applies process-wide in the Mobile Ads SDK, so each load
            // method sets it again just before its request.
            MobileAds.setRequestConfiguration(configuration);
            InterstitialAd.load(activity, AD_UNIT_ID, new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interAd) {
                    // A newer load replaces any interstitial still in the holder.
                    interstitialHolder = new CachedAd(interAd, System.currentTimeMillis());
                    recordAdLoaded("ADMOB", "INTERSTITIAL");
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    recordAdFailure("ADMOB", "INTERSTITIAL", errorCode);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Computes an anchored adaptive banner size from the full display width for loadBanner, where
     * no container exists yet to measure.
     */
    private AdSize getBannerAdSize() {
        try {
            // Determine the screen width (less decorations) to use for the ad width.
            float adWidthPixels = ScreenUtils.getDisplayMetrics(activity).widthPixels;
            if(adWidthPixels == 0){
                adWidthPixels = getScreenWidth(activity);
            }
            // AdMob sizes are in dp, so pixels are divided by density: 1080 px at density 2.625
            // gives 411 dp.
            int adWidth = (int) (adWidthPixels / activity.getResources().getDisplayMetrics().density);
            // Get adaptive ad size and return for setting on the ad view.
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        } catch (Exception e) {
            // Any exception while measuring falls back to the fixed 320x50 BANNER size.
            return AdSize.BANNER;
        }
    }

    /**
     * Used by showBanner to size a banner to the container it is about to join. This method does
     * not catch exceptions, so its caller wraps the call and falls back to AdSize.BANNER.
     */
    private AdSize getAdaptiveAdSize(LinearLayout adViewContainer) {
        // Use the container width, or the screen width while the container is not laid out yet.
        float adWidthPixels = adViewContainer.getWidth();
        if(adWidthPixels == 0){
            adWidthPixels = getScreenWidth(activity);
        }

        int adWidth = (int) (adWidthPixels / activity.getResources().getDisplayMetrics().density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    @NonNull
    private String buildCacheKey(int id, long nowMillis) {
        return AppIdentity.getIdentifier() + ":" + nowMillis + ":" + id;
    }

    /**
     * Stores the network name under the ad-type key, so each preference such as "BANNER" holds the
     * network last requested for that format.
     */
    public void recordAdRequest(String companyName, String adType) {
        getPrefs(activity).putString(adType, companyName);
    }

    /**
     * A successful load resets the "<type>_Error" counter to 0 and clears "NEXT_COMPANY".
     */
    public void recordAdLoaded(String companyName, String adType) {
        getPrefs(activity).putInt(adType + "_Error", 0);
        getPrefs(activity).putString("NEXT_COMPANY", "");
    }

    /**
     * Hands out the cached interstitial at most once: the holder is marked shown, and the next
     * call finds it shown and clears it. Unlike the other take methods, it does not start a
     * reload; showInterstitial's dismiss callback calls preloadAds for that.
     */
    public InterstitialAd takeInterstitial() {
        InterstitialAd ad = null;
        if (isAdsEnabled()) {
            if (interstitialHolder != null) {
                long now = System.currentTimeMillis();
                long tm = interstitialHolder.loadedAt;
                // 3600000 ms is one hour, so an ad loaded at 10:00 is discarded by any call after
                // 11:00, even if it was never shown.
                if (interstitialHolder.isShown() || now - tm > 3600000l) {
                    interstitialHolder = null;
                    ad = null;
                } else {
                    ad = (InterstitialAd) interstitialHolder.getAd();
                    interstitialHolder.setShown(true);
                }
            }
        }
        return ad;
    }

    /**
     * Reads "INTERSTITIAL_TIMEOUT", giving 5 when it is unset, when getPrefs returns null, or when
     * the read throws.
     */
    public int getInterstitialTimeout() {
        int count = 5;
        try {
            if (getPrefs(activity) != null) {
                count = getPrefs(activity).getInt("INTERSTITIAL_TIMEOUT", 5);
            }
        } catch (Exception ignored) {}
        return count;
    }

    /**
     * Returns the cached medium-rectangle AdView once and marks it shown. A shown or hour-old
     * entry is dropped and a new load is started, so the caller gets null this time and may get a
     * fresh view on a later call.
     */
    public AdView takeMrectBanner() {
        AdView ad = null;
        if (isAdsEnabled()) {
            if (mrectHolder != null) {
                long now = System.currentTimeMillis();
                long tm = mrectHolder.loadedAt;
                if (mrectHolder.isShown() || now - tm > 3600000l) {
                    mrectHolder = null;
                    ad = null;
                    // The holder is cleared before the reload, so needsMrectLoad inside
                    // loadMrectBanner sees no cache and lets the request go out.
                    loadMrectBanner(activity);
                } else {
                    // The holder stores a plain Object, so the type is checked before the cast; on
                    // a mismatch null is returned and the entry stays unshown.
                    if (mrectHolder.getAd() != null && mrectHolder.getAd() instanceof AdView) {
                        ad = (AdView) mrectHolder.getAd();
                        mrectHolder.setShown(true);
                    }
                }
            }
        }
        return ad;
    }

    /**
     * Same one-use, one-hour rule as takeMrectBanner, applied to the cached NativeAd, with
     * loadNativeAd as the reload.
     */
    public NativeAd takeNativeAd() {
        NativeAd ad = null;
        if (isAdsEnabled()) {
            if (nativeHolder != null) {
                long now = System.currentTimeMillis();
                long tm = nativeHolder.loadedAt;
                if (nativeHolder.isShown() || now - tm > 3600000l) {
                    nativeHolder = null;
                    ad = null;
                    loadNativeAd(activity);
                } else {
                    if (nativeHolder.getAd() != null && nativeHolder.getAd() instanceof NativeAd) {
                        ad = (NativeAd) nativeHolder.getAd();
                        nativeHolder.setShown(true);
                    }
                }
            }
        }
        return ad;
    }

    /**
     * Same one-use, one-hour rule for the anchored banner; an expired or shown entry triggers
     * loadBanner.
     */
    public AdView takeBanner() {
        AdView ad = null;
        if (isAdsEnabled()) {
            if (bannerHolder != null) {
                long now = System.currentTimeMillis();
                long tm = bannerHolder.loadedAt;
                if (bannerHolder.isShown() || now - tm > 3600000l) {
                    bannerHolder = null;
                    ad = null;
                    loadBanner(activity);
                } else {
                    if (bannerHolder.getAd() != null && bannerHolder.getAd() instanceof AdView) {
                        ad = (AdView) bannerHolder.getAd();
                        bannerHolder.setShown(true);
                    }
                }
            }
        }
        return ad;
    }

    /**
     * Turned on by the "advolume-lower" preference, false when unset; it gates both lowerVolume
     * and restoreVolume.
     */
    public boolean isVolumeLowerEnabled() {
        return getPrefs(activity).getBoolean("advolume-lower", false);
    }

    public boolean needsInterstitialLoad() {
        // True when nothing is cached, the cached ad is at least one hour old (the boundary counts
        // as stale here), or the holder has no ad. The shown flag is not checked; takeInterstitial
        // clears shown entries instead.
        return interstitialHolder == null || System.currentTimeMillis() - interstitialHolder.getLoadedAt() >= 3600000l || interstitialHolder.getAd() == null;
    }
    /**
     * Reports whether loadMrectBanner should request a new view. A valid unshown entry returns
     * false; no entry returns true.
     */
    public boolean needsMrectLoad() {
        if (mrectHolder != null) {
            long now = System.currentTimeMillis();
            long tm = mrectHolder.loadedAt;
            // A shown or expired entry is cleared and a reload is started from here, and the
            // method still returns true to its caller.
            if (mrectHolder.isShown() || now - tm > 3600000l) {
                mrectHolder = null;
                loadMrectBanner(activity);
            } else {
                if (mrectHolder.getAd() != null) {
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Same decision as needsMrectLoad for the native cache, using loadNativeAd for the reload.
     */
    public boolean needsNativeLoad() {
        if (nativeHolder != null) {
            long now = System.currentTimeMillis();
            long tm = nativeHolder.loadedAt;
            if (nativeHolder.isShown() || now - tm > 3600000l) {
                nativeHolder = null;
                loadNativeAd(activity);
            } else {
                if (nativeHolder.getAd() != null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same decision for the banner cache, using loadBanner for the reload.
     */
    public boolean needsBannerLoad() {
        if (bannerHolder != null) {
            long now = System.currentTimeMillis();
            long tm = bannerHolder.loadedAt;
            if (bannerHolder.isShown() || now - tm > 3600000l) {
                bannerHolder = null;
                loadBanner(activity);
            } else {
                if (bannerHolder.getAd() != null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only the latest click per face is kept, because each call overwrites the "<face>CLICKS" key
     * with a fresh identifier:time:number string.
     */
    public void recordClick(String face, int number) {
        String key = buildCacheKey(number, System.currentTimeMillis());
        getPrefs(activity).putString(face + "CLICKS", key);
    }

    /**
     * After the base class's preload, only the interstitial is refilled here; banner, mrect and
     * native caches are filled through their own load methods.
     */
    @Override
    public void preloadAds(Activity activity) {
        super.preloadAds(activity);
        if (isAdsEnabled()) {
            if (needsInterstitialLoad()) {
                loadInterstitial(activity);
            }

        }
    }

    /**
     * Loads a 300x250 medium-rectangle AdView off screen to be cached, when ads are enabled and
     * needsMrectLoad allows it. The click time it records is what showMrectBanner later uses to
     * hold the format back.
     */
    @Override
    public void loadMrectBanner(Activity activity) {
        super.loadMrectBanner(activity);
        if (isAdsEnabled()) {
            if (needsMrectLoad()) {
                AdView adView = new AdView(activity);
                String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/MRECT_AD_UNIT";
                adView.setAdUnitId(AD_UNIT_ID);
                List<String> testDeviceIds = getTestDeviceIds();
                RequestConfiguration configuration =
                        new RequestConfiguration.Builder()
                                .setTestDeviceIds(testDeviceIds)
                                .build();
                MobileAds.setRequestConfiguration(configuration);
                // The fixed MEDIUM_RECTANGLE size is set before loadAd, which needs a size and
                // unit ID already in place.
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                Bundle extras = new Bundle();
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        recordAdFailure("ADMOB", "MRECT_BANNER", errorCode);
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdLoaded() {
                        recordAdLoaded("ADMOB", "MRECT_BANNER");
                        // A refresh of a view already placed on a screen is not cached again.
                        if (adView != null && adView.getParent() == null) {
                            mrectHolder = new CachedAd(adView, System.currentTimeMillis());
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        try {
                            // Writing the click time starts the quiet period that showMrectBanner
                            // checks against getBannerIntervalMillis.
                            getPrefs(activity).putLong("LAST_MRECT_BANNER_CLICK", System.currentTimeMillis());
                        } catch (Exception e) {

                        }
                    }
                });
                adView.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
            }
            }
        }

    /**
     * Preloads a NativeAd into nativeHolder for showNativeAd to use later. A failed load leaves
     * the cache empty, and clicks stamp "LAST_NATIVE_CLICK", the same key showNativeAd gates on.
     */
    @Override
    public void loadNativeAd(Activity activity) {
        super.loadNativeAd(activity);
        if (isAdsEnabled()) {
            if (needsNativeLoad()) {
                String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/NATIVE_AD_UNIT";
                List<String> testDeviceIds = getTestDeviceIds();
                RequestConfiguration configuration =
                        new RequestConfiguration.Builder()
                                .setTestDeviceIds(testDeviceIds)
                                .build();
                MobileAds.setRequestConfiguration(configuration);
                AdLoader adLoader = new AdLoader.Builder(activity, AD_UNIT_ID)
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

                            @Override
                            public void onNativeAdLoaded(NativeAd nAd) {
                                // The ad is cached with its load time, so takeNativeAd can apply
                                // the one-hour limit.
                                nativeHolder = new CachedAd(nAd, System.currentTimeMillis());
                                NativeTemplateStyle styles = new
                                        NativeTemplateStyle.Builder().withCallToActionTypefaceColor(Color.WHITE).build();
                                recordAdLoaded("ADMOB", "NATIVE");
                            }

                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError errorCode) {
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                            }

                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                try {
                                    // A click is saved even when the ad was shown from the cache,
                                    // so the native quiet period also applies to preloaded ads.
                                    getPrefs(activity).putLong("LAST_NATIVE_CLICK", System.currentTimeMillis());
                                } catch (Exception e) {

                                }
                            }
                        })
                        .withNativeAdOptions(new NativeAdOptions.Builder()
                                .build())
                        .build();
                getPrefs(activity).getBoolean("SHOW_NOT_RELEVANTS_ADS", false);
                Bundle bundle = new Bundle();
                adLoader.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build());
            }
        }
    }

    /**
     * Preloads an anchored adaptive banner into bannerHolder, sized from the whole display width
     * through getBannerAdSize.
     */
    @Override
    public void loadBanner(Activity activity) {
        super.loadBanner(activity);
        if (isAdsEnabled()) {
            if (needsBannerLoad()) {
                AdView adView = new AdView(activity);
                String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT";
                adView.setAdUnitId(AD_UNIT_ID);
                List<String> testDeviceIds = getTestDeviceIds();
                RequestConfiguration configuration =
                        new RequestConfiguration.Builder()
                                .setTestDeviceIds(testDeviceIds)
                                .build();
                MobileAds.setRequestConfiguration(configuration);
                Bundle extras = new Bundle();
                try {
                    // getBannerAdSize already catches its own errors; this second fallback to
                    // BANNER also covers a failure in setAdSize itself.
                    adView.setAdSize(getBannerAdSize());
                } catch (Exception ex) {
                    adView.setAdSize(AdSize.BANNER);
                }
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        recordAdFailure("ADMOB", "BANNER", errorCode);
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLoaded() {
                        recordAdLoaded("ADMOB", "BANNER");
                        if (adView != null) {
                            // Every onAdLoaded, including later refreshes of the same view,
                            // replaces the holder with a new unshown entry and a new timestamp.
                            bannerHolder = new CachedAd(adView, System.currentTimeMillis());
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        try {
                            getPrefs(activity).putLong("LAST_BANNER_CLICK", System.currentTimeMillis());
                        } catch (Exception e) {

                        }
                    }
                });
                adView.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
            }
        }
    }


    /**
     * A refresh only re-runs the medium-rectangle path, so the anchored banner and native slots
     * are left as they are.
     */
    @Override
    public void refreshAds() {
        showMrectBanner();
    }

    /**
     * Shows an interstitial and moves to the next screen, given either an Intent or, when the
     * Intent is null, an activity class. Any open dialog is dismissed first. With a cached ad,
     * navigation and the ad happen at once; otherwise navigation waits until a fresh load succeeds
     * or fails.
     */
    @Override
    public void showInterstitial(final Class activityClass, final AlertDialog alertDialog, final Intent intent) {
        // takeInterstitial marks the ad shown, so a second call before the dismiss callback cannot
        // show the same ad again.
        InterstitialAd ad = takeInterstitial();
        if (ad != null) {
            recordAdRequest("ADMOB", "INTERSTITIAL");
            nextActivityClass = activityClass;
            dialog = alertDialog;
            nextIntent = intent;
            long now = System.currentTimeMillis();
            // The dialog is closed before the ad goes full screen, so it is not left over the next
            // activity.
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            // The callback is set before show, so it is in place for the dismiss event. Dismissal
            // puts the volume back, empties the holder and preloads the next interstitial.
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    restoreVolume();
                    // The holder is cleared on dismiss, which makes needsInterstitialLoad true
                    // inside the preloadAds call that follows.
                    interstitialHolder = null;
                    preloadAds(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }
            });
            // The next activity is started first and the ad is shown from this activity
            // afterwards, with the volume lowered just before. An exception in any step is
            // swallowed, so a launch failure also skips the ad.
            try {
                if (intent != null) {
                    IntentLauncher.startIntent(activity, intent);
                } else {
                    IntentLauncher.startActivity(activity, activityClass);
                }
                lowerVolume();
                ad.show(activity);
            } catch (Exception ex) {

            }
        } else {
            // No usable cached ad: a new interstitial is requested, and the dialog, navigation and
            // ad all wait for this callback.
            Bundle extras = new Bundle();
            String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT";
            List<String> testDeviceIds = getTestDeviceIds();
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder()
                            .setTestDeviceIds(testDeviceIds)
                            .build();
            MobileAds.setRequestConfiguration(configuration);
            AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            InterstitialAd.load(activity, AD_UNIT_ID, request,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interAd) {
                            super.onAdLoaded(interAd);
                            // This ad is not kept in interstitialHolder, so it is never served
                            // again through takeInterstitial.
                            interstitialAd = interAd;
                            if (alertDialog != null && alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                            lowerVolume();
                            // Same choice as the cached path: the Intent takes priority, otherwise
                            // the activity class is launched.
                            if (intent != null) {
                                IntentLauncher.startIntent(activity, intent);
                            } else {
                                IntentLauncher.startActivity(activity, activityClass);
                            }
                            interstitialAd.show(activity);
                            // preloadAds refills interstitialHolder for the next call, because the
                            // ad just shown was only kept in the static interstitialAd field.
                            preloadAds(activity);
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    restoreVolume();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent();
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                }

                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();
                                }
                            });
                        }

                        // A failed load still dismisses the dialog and navigates, so the user
                        // moves on without an ad.
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            if (alertDialog != null && alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                            if (intent != null) {
                                IntentLauncher.startIntent(activity, intent);
                            } else {
                                IntentLauncher.startActivity(activity, activityClass);
                            }
                        }
                    });
        }
    }

    /**
     * Fills the TemplateView R.id.my_template with a native ad whose call-to-action uses the given
     * background color and white text. A cached ad is used when one exists; otherwise one is
     * loaded and displayed when it arrives. Nothing is shown during the quiet period after a
     * native click.
     */
    @Override
    public void showNativeAd(int backgroundColor) {
        super.showNativeAd(backgroundColor);
        recordAdRequest("ADMOB", "NATIVE");
        List<String> testDeviceIds = getTestDeviceIds();
        long bannerTime = getBannerIntervalMillis();
        long now = System.currentTimeMillis();
        long last = getPrefs(activity).getLong("LAST_NATIVE_CLICK", 0);
        // The ad shows when no interval is set, no click is recorded, or the last click is older
        // than the interval; with "30m" (1800000 ms), a click 10 minutes ago suppresses it.
        if (bannerTime == 0 || last == 0 || now - last > bannerTime) {
            NativeAd cachedAd = takeNativeAd();
            if (cachedAd != null) {
                NativeTemplateStyle styles = new
                        NativeTemplateStyle.Builder().withCallToActionBackgroundColor(new ColorDrawable(backgroundColor)).withCallToActionTypefaceColor(Color.WHITE).build();
                // findViewById returns null when the current layout has no my_template view, and
                // this code then fails on the next line.
                TemplateView template = activity.findViewById(R.id.my_template);
                template.setVisibility(View.VISIBLE);
                template.setStyles(styles);
                template.setNativeAd(cachedAd);
            } else {
                // On a cache miss, a one-off native request is made and shown straight into the
                // template; it is not stored in nativeHolder.
                RequestConfiguration configuration =
                        new RequestConfiguration.Builder()
                                .setTestDeviceIds(testDeviceIds)
                                .build();
                MobileAds.setRequestConfiguration(configuration);
                String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/NATIVE_AD_UNIT";
                AdLoader adLoader = new AdLoader.Builder(activity, AD_UNIT_ID)
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

                            @Override
                            public void onNativeAdLoaded(NativeAd nAd) {
                                recordAdLoaded("ADMOB", "NATIVE");
                                NativeTemplateStyle styles = new
                                        NativeTemplateStyle.Builder().withCallToActionBackgroundColor(new ColorDrawable(backgroundColor)).withCallToActionTypefaceColor(Color.WHITE).build();
                                TemplateView template = activity.findViewById(R.id.my_template);
                                template.setVisibility(View.VISIBLE);
                                template.setStyles(styles);
                                template.setNativeAd(nAd);
                            }

                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError errorCode) {
                                recordAdFailure("ADMOB", "NATIVE", errorCode);

                            }

                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                try {
                                    getPrefs(activity).putLong("LAST_NATIVE_CLICK", System.currentTimeMillis());
                                } catch (Exception e) {

                                }
                            }
                        })
                        .withNativeAdOptions(new NativeAdOptions.Builder()
                                .build())
                        .build();
                getPrefs(activity).getBoolean("SHOW_NOT_RELEVANTS_ADS", false);
                Bundle bundle = new Bundle();
                adLoader.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build());
            }
        }
    }

    /**
     * Shows a medium rectangle in the R.id.adView container, under the same click quiet period as
     * the other formats but keyed on "LAST_MRECT_BANNER_CLICK". If the layout has no such
     * container, nothing else happens.
     */
    @Override
    public void showMrectBanner() {
        long bannerTime = getBannerIntervalMillis();
        long now = System.currentTimeMillis();
        long last = getPrefs(activity).getLong("LAST_MRECT_BANNER_CLICK", 0);
        if (bannerTime == 0 || last == 0 || now - last > bannerTime) {
            recordAdRequest("ADMOB", "MRECT_BANNER");
            final LinearLayout adContainer = activity.findViewById(R.id.adView);
            if (adContainer != null) {
                adContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                // Padding is in raw pixels, 50 on each side and 110 at the bottom, so its size on
                // screen depends on screen density.
                adContainer.setPadding(50, 0, 50, 110);
                AdView cachedView = takeMrectBanner();
                if (cachedView != null) {
                    try {
                        // A View can have only one parent, so a cached view still attached to an
                        // earlier screen's container is detached before it is added here.
                        if (cachedView.getParent() != null) {
                            ((ViewGroup) cachedView.getParent()).removeView(cachedView);
                        }
                    } catch (Exception ignored) {
                    }
                    try {
                        adContainer.addView(cachedView);
                    } catch (Exception e) {

                    }
                } else {
                    // On a miss, loadMrectBanner refills the cache for a later screen, while a
                    // separate view is loaded now for this container.
                    loadMrectBanner(activity);
                    final AdView adView = new AdView(activity);
                    String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/MRECT_AD_UNIT";
                    adView.setAdUnitId(AD_UNIT_ID);
                    List<String> testDeviceIds = getTestDeviceIds();
                    RequestConfiguration configuration =
                            new RequestConfiguration.Builder()
                                    .setTestDeviceIds(testDeviceIds)
                                    .build();
                    MobileAds.setRequestConfiguration(configuration);
                    adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // INVISIBLE keeps the container's space in the layout, so content
                            // around it does not move when the request fails.
                            adContainer.setVisibility(View.INVISIBLE);

                            recordAdFailure("ADMOB", "MRECT_BANNER", errorCode);

                        }

                        @Override
                        public void onAdOpened() {
                        }

                        @Override
                        public void onAdLoaded() {
                            // The view is added only once it has loaded, so a failed request never
                            // leaves an empty AdView in the container. A refresh loads it again
                            // while it is already there.
                            if (adView.getParent() == null) {
                                adContainer.addView(adView);
                            }
                            adContainer.setVisibility(View.VISIBLE);
                            recordAdLoaded("ADMOB", "MRECT_BANNER");
                        }
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            try {
                                getPrefs(activity).putLong("LAST_MRECT_BANNER_CLICK", System.currentTimeMillis());
                            } catch (Exception e) {

                            }
                        }
                    });
                    Bundle extras = new Bundle();
                    adView.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
                }
            }
        }
    }

    /**
     * Shows an anchored banner in the R.id.adView container, with the same click quiet period
     * keyed on "LAST_BANNER_CLICK". It uses the cached banner when one is available, otherwise it
     * adds and loads a new view.
     */
    @Override
    public void showBanner() {
        long bannerTime = getBannerIntervalMillis();
        long now = System.currentTimeMillis();
        long last = getPrefs(activity).getLong("LAST_BANNER_CLICK", 0);
        if (bannerTime == 0 || last == 0 || now - last > bannerTime) {
            recordAdRequest("ADMOB", "BANNER");
            final LinearLayout adContainer = activity.findViewById(R.id.adView);
            if (adContainer != null) {
                // The container is made visible before any ad exists and is hidden again only if
                // the fresh load fails.
                adContainer.setVisibility(View.VISIBLE);
                AdView adView = takeBanner();
                if (adView != null) {
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    adContainer.addView(adView);
                } else {
                    // The cache is refilled for later screens while this screen gets its own new
                    // view.
                    loadBanner(activity);
                    adView = new AdView(activity);
                    String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT";
                    adView.setAdUnitId(AD_UNIT_ID);
                    // Unlike showMrectBanner, the view joins the container before loading; on
                    // failure it stays there empty inside the now-invisible container.
                    adContainer.addView(adView);
                    getPrefs(activity).getBoolean("SHOW_NOT_RELEVANTS_ADS", false);
                    Bundle extras = new Bundle();
                    List<String> testDeviceIds = getTestDeviceIds();
                    RequestConfiguration configuration =
                            new RequestConfiguration.Builder()
                                    .setTestDeviceIds(testDeviceIds)
                                    .build();
                    MobileAds.setRequestConfiguration(configuration);
                    try {
                        // The view is already in the container, but getAdaptiveAdSize falls back
                        // to the screen width while the container still measures 0 px wide.
                        adView.setAdSize(getAdaptiveAdSize(adContainer));
                    } catch (Exception ex) {
                        adView.setAdSize(AdSize.BANNER);
                    }
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // onAdFailedToLoad hides the container without removing the view; a
                            // later onAdLoaded from the same view makes it visible again.
                            adContainer.setVisibility(View.INVISIBLE);
                            recordAdFailure("ADMOB", "BANNER", errorCode);

                        }

                        @Override
                        public void onAdOpened() {
                        }

                        @Override
                        public void onAdLoaded() {
                            adContainer.setVisibility(View.VISIBLE);
                            recordAdLoaded("ADMOB", "BANNER");
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            try {
                                getPrefs(activity).putLong("LAST_BANNER_CLICK", System.currentTimeMillis());
                            } catch (Exception e) {

                            }
                        }
                    });
                    getPrefs(activity).getBoolean("SHOW_NOT_RELEVANTS_ADS", false);
                    extras = new Bundle();
                    adView.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
                }
            }
        }
    }

    // Parses values such as "30m" or "2h"; "off" or an empty value means no interval.
    public long getBannerIntervalMillis() {
        // "BANNER_SETUP" defaults to "off" when unset, which returns 0 and turns off every click
        // quiet period.
        String BANNER_SETUP = getPrefs(activity).getString("BANNER_SETUP", "off");
        if (BANNER_SETUP.equals("off")) {
            return 0;
        } else if (BANNER_SETUP.equals("") || BANNER_SETUP.equals("off")) {
            return 0;
        } else {
            String lowerCase = BANNER_SETUP.toLowerCase();
            long val = 0;
            // The number before the first "m" counts minutes: "30m" gives 30 × 60000 = 1800000 ms.
            // A value with neither letter, such as "45", stays 0.
            if (lowerCase.contains("m")) {
                val = 60000 * Long.parseLong(lowerCase.substring(0, lowerCase.indexOf("m")));
            }
            // Lower-casing first lets "2H" work like "2h", giving 7200000 ms. A value mixing both
            // letters, such as "1h30m", leaves non-digits before the "m", and the resulting
            // NumberFormatException is not caught here.
            if (lowerCase.contains("h")) {
                val = 3600000 * Long.parseLong(lowerCase.substring(0, lowerCase.indexOf("h")));
            }
            return val;
        }
    }

    // A loaded ad with its load time; cached ads are used at most once and for one hour.
    public class CachedAd {
        /**
         * Typed as Object so one holder class serves InterstitialAd, AdView and NativeAd; readers
         * check the type or cast it.
         */
        private Object ad;
        private long loadedAt;
        /**
         * Set by the take methods when an ad is handed out; a shown entry is discarded the next
         * time it is checked.
         */
        private boolean shown = false;

        private CachedAd() {
        }

        public Object getAd() {
            return ad;
        }

        public long getLoadedAt() {
            return loadedAt;
        }

        public boolean isShown() {
            return shown;
        }

        public void setAd(Object ad) {
            this.ad = ad;
        }

        public void setShown(boolean shown) {
            this.shown = shown;
        }

        public void setLoadedAt(long loadedAt) {
            this.loadedAt = loadedAt;
        }

        /**
         * Each load callback uses this constructor with System.currentTimeMillis(), so loadedAt is
         * the time the ad finished loading, not when it was requested.
         */
        public CachedAd(Object ad, long loadedAt) {
            this.ad = ad;
            this.loadedAt = loadedAt;
        }

    }
}
