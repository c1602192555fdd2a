/*
 * Loads and shows AppLovin MAX ads in the activity given to the constructor: banner and MREC views
 * added to the adView container, a native ad that takes the place of the my_template view, and
 * interstitials shown before the app opens a destination screen. Every load path except
 * loadInterstitialWithDialog calls initSdk first. The interstitial entry points store the
 * destination in targetClass and intent, create a fresh MaxInterstitialAd, and may start a
 * CountDownTimer kept in the shared timer field. The listener callbacks and the timer's onFinish
 * read those fields later, so the ad is shown or the destination opened whenever loading, display
 * or the countdown ends.
 */
package br.com.peldafen.bibliasagrada.almeida.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.ScreenUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Extends BaseAdManager, which supplies getPreferences and the base showInterstitial that
 * showInterstitial calls before its own work.
 */
public class AppLovinAdManager extends BaseAdManager {

    /**
     * The current interstitial. Each interstitial entry point replaces it, and it is set to null
     * when loading or display fails, so the countdown finish code tests it before showing.
     */
    private MaxInterstitialAd interstitialAd;
    private MaxAdView bannerView;
    private MaxAdView mrecView;
    private Activity activity;
    /**
     * Set true when beginCountdown starts a countdown. Set false when the countdown from
     * startCountdown or startSimpleCountdown finishes.
     */
    boolean adLoading;
    /**
     * The destination opened after the interstitial, where a non-null intent is used in place of
     * targetClass. loadInterstitial and showInterstitial clear intent, so only
     * loadInterstitialWithDialog can route through an Intent.
     */
    private Class targetClass;
    private Intent intent;
    /**
     * The caller's waiting dialog. It is dismissed when an ad is displayed or fails to load.
     */
    private AlertDialog dialog;
    /**
     * A single shared timer that every countdown method overwrites. The load-failure callbacks
     * cancel it so its onFinish does not also open the destination.
     */
    private CountDownTimer timer;
    private MaxAd loadedInterstitial;
    private TextView loadingView;
    /**
     * When true, the finish of startCountdown and startSimpleCountdown skips the ad and opens
     * targetClass. The onAdLoaded callbacks of the countdown flows set it back to false.
     */
    boolean adSuppressed = false;
    private MaxNativeAdLoader nativeLoader;
    /**
     * The native ad now on screen, kept so it can be destroyed when a newer one replaces it.
     */
    private MaxAd nativeAd;
    private int retryCount;

    private AppLovinAdManager() {
    }

    /**
     * This method and the two below return fixed false values, whatever ads this class has loaded.
     */
    @Override
    public boolean isFullscreenAd() {
        return false;
    }

    @Override
    public boolean isBannerEnabled() {
        return false;
    }

    @Override
    public boolean isSkippable() {
        return false;
    }



    /**
     * Builds, but does not start, the countdown used by showInterstitial; beginCountdown starts
     * it. An earlier timer is cancelled first so it cannot fire after being replaced.
     */
    private void startCountdown(Activity act, long timeoutMs) {
        if (timer != null) timer.cancel();

        // Both views are looked up once, when the timer is built. Either may be null if the layout
        // lacks it, and the callbacks check for that.
        TextView wait = act.findViewById(R.id.wait);
        TextView loading = act.findViewById(R.id.loadingAds);

        // Ticks every 50 ms, so the label is rewritten many times per second, though only the
        // whole-second count changes.
        timer = new CountDownTimer(timeoutMs, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Reads the device's system locale rather than the app's default locale, and does
                // so on every tick.
                String language = Resources.getSystem().getConfiguration().locale.getLanguage();
                // Spanish and Portuguese share the same word for seconds
                String label = switch (language) {
                    case "es", "pt" -> "x segundos";
                    default -> "x secconds";
                };
                // Rounds the remaining time up: 2300 ms gives 2300 / 1000 + 1 = 3, and 3000 ms
                // gives 4. The result is at least 1, so the label does not show 0 before onFinish.
                // Each label holds a single x to replace.
                String text = label.replace("x", "" + (millisUntilFinished / 1000 + 1));
                if(loading!= null )loading.setText(text);
            }
            @Override
            public void onFinish() {
                // Clears the loading flag and then shows the interstitial if one exists; that
                // listener's onAdHidden opens the destination afterwards. When a load failure has
                // nulled interstitialAd, targetClass is opened directly, and intent is not
                // consulted.
                adLoading = false;
                // The texts are cleared only when both views were found.
                if(loading!= null && wait!=null) { loading.setText(""); wait.setText("");}
                if (!adSuppressed && interstitialAd != null) interstitialAd.showAd();
                else {
                    IntentLauncher.openActivity(act, targetClass);
                }
            }
        };
    }
    /**
     * Computes a Google adaptive anchored banner size from a width in dp. It uses the container's
     * measured width if laid out, else the usable window width. For example, 1080 px at density
     * 2.75 gives (int) 392.7 = 392 dp.
     */
    private AdSize getBannerAdSize(LinearLayout adContainerView) {
        // Determine the screen width (less decorations) to use for the ad width.
        // If the ad hasn't been laid out, default to the full screen width.
        float adWidthPixels = adContainerView.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = getAvailableWidth(activity);
        }

        int adWidth = (int) (adWidthPixels / activity.getResources().getDisplayMetrics().density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                /* context= */ activity, adWidth);
    }
    /**
     * Returns the usable window height in pixels. Before API 30 it is simply the default display's
     * heightPixels.
     */
    public static int getAvailableHeight(@NonNull Activity activity) {
        int adHeight;
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R )
        {
            WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
            Rect bounds = metrics.getBounds();
            // getInsetsIgnoringVisibility counts the system bars even while they are hidden.
            Insets insets = metrics.getWindowInsets().getInsetsIgnoringVisibility( WindowInsets.Type.systemBars() );

            // When landscape and the smallest width is below 600 dp, the full bounds height is
            // kept. Otherwise the bottom bar inset is removed, e.g. 2400 − 48 = 2352 px.
            if ( activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    && activity.getResources().getConfiguration().smallestScreenWidthDp < 600 )
            {
                adHeight = bounds.height();
            }
            else
            {
                adHeight = bounds.height() - insets.bottom;
            }
        }
        else
        {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics( displayMetrics );
            adHeight = displayMetrics.heightPixels;
        }

        return adHeight;
    }
    /**
     * Returns the usable window width in pixels. On API 30 and later it takes the bounds width
     * minus the left and right system-bar insets, e.g. 2400 − 0 − 132 = 2268 in landscape with a
     * side bar. Older versions use the display's widthPixels.
     */
    public static int getAvailableWidth(@NonNull Activity activity)
    {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R )
        {
            WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
            Insets insets = metrics.getWindowInsets().getInsetsIgnoringVisibility( WindowInsets.Type.systemBars() );
            return metrics.getBounds().width() - insets.left - insets.right;
        }
        else
        {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics( displayMetrics );
            return displayMetrics.widthPixels;
        }
    }

    @Override
    public void release() throws AdConfigException {

    }

    /**
     * Marks an ad as loading and starts a fresh countdown. startCountdown must run first because
     * it assigns the timer that start() is called on.
     */
    private void beginCountdown(Activity act, long timeoutMs) {
        adLoading = true;
        startCountdown(act, timeoutMs);
        timer.start();
    }

    /**
     * Runs a countdown of getInterstitialTimeout() seconds that shows the whole seconds left in
     * the loadingAds view. On finish it opens the destination and then shows the interstitial if
     * it is ready. The timer starts at once and overwrites the shared field without cancelling an
     * earlier timer.
     */
    private void startAdCountdown(MaxInterstitialAd ad) {
        loadingView = activity.findViewById(R.id.loadingAds);
        // Maps the default locale to es, pt or en. The result is only the fallback when the stored
        // userlanguage preference is missing.
        String lang =  switch (Locale.getDefault().getLanguage()) {
            case "es" -> "es";
            case "pt" -> "pt";
            default -> "en";
        };
        String userLang = getPreferences(activity).getString("userlanguage", lang);

        timer = new CountDownTimer(getInterstitialTimeout() * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Retries the lookup on each tick, in case the view appears after the timer
                // started.
                if (loadingView == null) {
                    try {
                        loadingView = activity.findViewById(R.id.loadingAds);
                    } catch (Exception e) {
                    }
                }
                // Hides the label when ScreenUtils reports the countdown should not be visible.
                // Text is still written to the hidden view.
                if ((!ScreenUtils.isCountdownVisible(activity)) && loadingView != null) {
                    loadingView.setVisibility(View.INVISIBLE);
                }
                // The cast binds to millisUntilFinished before the division, so seconds are
                // truncated. For example, 4999 ms gives 4, and anything under 1000 ms gives 0,
                // which blanks the label instead of showing zero.
                int secondsLeft = (int) millisUntilFinished / 1000;
                if (secondsLeft != 0) {
                    String message = switch (userLang) {
                        case "en" -> " seconds";
                        case "es" -> " segundos";
                        case "pt" -> " segundos";
                        default -> " secconds";
                    };
                    if (loadingView != null) loadingView.setText(secondsLeft + message);
                } else if (loadingView != null) loadingView.setText("");
            }

            @Override
            public void onFinish() {
                if (timer != null) {
                    try {
                        timer.cancel();
                    } catch (Exception e) {
                    }
                }

                if (loadingView != null) loadingView.setText("");
                try {
                    // When an interstitial exists, the destination is launched first and the ad is
                    // shown afterwards only if isReady reports true. Any exception falls back to
                    // opening the destination.
                    if (interstitialAd != null) {
                        if (intent != null) IntentLauncher.openIntent(activity, intent);
                        else IntentLauncher.openActivity(activity, targetClass);
                        if (interstitialAd != null && interstitialAd.isReady()) {
                            interstitialAd.showAd();
                        }
                    } else {
                        if (intent != null) IntentLauncher.openIntent(activity, intent);
                        else IntentLauncher.openActivity(activity, targetClass);
                    }
                } catch (Exception ignored) {
                    if (intent != null) IntentLauncher.openIntent(activity, intent);
                    else IntentLauncher.openActivity(activity, targetClass);
                }
            }
        }.start();
    }

    /**
     * Waits getInterstitialTimeout() seconds with no on-screen feedback, then shows the
     * interstitial. It opens targetClass instead when there is no ad or adSuppressed is set. The
     * field is read when the timer finishes, so a later assignment to interstitialAd is what gets
     * shown.
     */
    private void startSimpleCountdown(MaxInterstitialAd ad) {
        timer = new CountDownTimer(getInterstitialTimeout() * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // This fallback opens targetClass even when an intent is stored, unlike the
                // failure callbacks.
                adLoading = false;
                if (!adSuppressed && interstitialAd != null) {
                    interstitialAd.showAd();
                }
                else {
                    IntentLauncher.openActivity(activity, targetClass);
                }
            }
        }.start();
    }


    /**
     * Creates a banner view as wide as the container and as tall as the MAX adaptive banner
     * height, appends it to the adView container and starts loading. Its listener callbacks do
     * nothing. Each call adds a new view and keeps any earlier ones in the container.
     */
    public void loadBanner() {
        initSdk();
        bannerView = new MaxAdView("", activity);
        bannerView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }
        });

        // getAdaptiveSize gives dp and dpToPx converts it, e.g. 50 dp at density 3 gives 150 px.
        MaxAdFormat adFormat = MaxAdFormat.BANNER;
        // Get the adaptive banner height.
        int heightDp = adFormat.getAdaptiveSize(activity).getHeight();

        // Convert to pixels
        int heightPx = AppLovinSdkUtils.dpToPx(activity, heightDp);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightPx);
        bannerView.setLayoutParams(params);
        ((ViewGroup) this.activity.findViewById(R.id.adView)).addView(bannerView);

        // Load the ad
        bannerView.loadAd();
    }

    /**
     * Adds a 300 × 250 dp medium-rectangle view, which is 900 × 750 px at density 3, centred
     * horizontally in the adView container, and loads it.
     */
    public void loadMrec() {
        initSdk();
        mrecView = new MaxAdView("", MaxAdFormat.MREC, activity);
        mrecView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }
        });

        int widthPx = AppLovinSdkUtils.dpToPx(activity, 300);
        int heightPx = AppLovinSdkUtils.dpToPx(activity, 250);
        mrecView.setLayoutParams(new LinearLayout.LayoutParams(widthPx, heightPx));
        LinearLayout layout = ((LinearLayout) this.activity.findViewById(R.id.adView));
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // setPadding takes raw pixels, so these 20 and 150 values are not scaled by screen
        // density.
        layout.setPadding(0, 20, 0, 150);
        layout.addView(mrecView);
        mrecView.loadAd();
    }

    /**
     * Replaces the my_template view with an empty vertical LinearLayout at the same child index,
     * then loads a native ad into it. The layout must still hold my_template with a parent. Once
     * it is removed, a later call finds no view and fails on getParent unless the layout was
     * recreated.
     */
    public void loadNativeAd() {
        initSdk();
        ViewGroup nativeAdContainer = activity.findViewById(R.id.my_template);
        ViewGroup parent = (ViewGroup) nativeAdContainer.getParent();
        // Reusing the index keeps the ad in the template's place among its siblings.
        int index = parent.indexOfChild(nativeAdContainer);
        parent.removeViewAt(index);

        // Dynamically create the native ad container
        LinearLayout container = new LinearLayout(activity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        container.setLayoutParams(params);
        container.setOrientation(LinearLayout.VERTICAL);
        parent.addView(container, index);

        // Initialize the native ad loader
        nativeLoader = new MaxNativeAdLoader("", activity);
        nativeLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Destroys the previous native ad before storing the new one, so nativeAd holds
                // only the latest. The container's old view is dropped as well.
                if (nativeAd != null) {
                    nativeLoader.destroy(nativeAd);
                }
                nativeAd = ad;
                container.removeAllViews();
                container.addView(nativeAdView);
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            }
        });

        // Load the ad
        nativeLoader.loadAd();
    }
    /**
     * Returns the seconds a countdown runs: the stored INTERSTITIAL_TIMEOUT, or 5 when the
     * preferences are null, lack the key, or throw. Callers multiply the result by 1000 to get
     * milliseconds.
     */
    public int getInterstitialTimeout() {
        int timeout = 5;
        try {
            if (getPreferences(activity) != null) {
                timeout = getPreferences(activity).getInt("INTERSTITIAL_TIMEOUT", 5);
            }
        } catch (Exception e) {
        }
        return timeout;
    }

    /**
     * Selects MAX mediation and starts SDK initialization with a no-op callback. Callers issue
     * their loads right after, without waiting for it. Errors here are swallowed, but the
     * test-device registration below runs outside the try.
     */
    public void initSdk() {
        try {
            AppLovinSdk.getInstance(activity).setMediationProvider("max");
            AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                }
            });
        } catch (Exception e) {
        }

        List<String> testDevices = new ArrayList<>();
        testDevices.add("00000000-0000-0000-0000-000000000001");
        testDevices.add("00000000-0000-0000-0000-000000000002");
        testDevices.add("00000000-0000-0000-0000-000000000003");
        testDevices.add("00000000-0000-0000-0000-000000000004");


        AppLovinSdk.getInstance(activity).getSettings().setTestDeviceAdvertisingIds(testDevices);
    }

    /**
     * Loads an interstitial with no countdown and shows it as soon as it loads and is ready.
     * Closing it, or a load or display failure, opens the destination. intent is cleared first, so
     * the callbacks fall back to targetClass.
     */
    @Override
    public void loadInterstitial(Class targetClass) {
        this.targetClass = targetClass;
        this.intent = null;

        initSdk();
// Create a new interstitial ad instance with AppLovin
        interstitialAd = new MaxInterstitialAd("", activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdDisplayed(MaxAd ad) {

                if (dialog != null) {
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {

                if (intent != null) IntentLauncher.openIntent(activity, intent);
                else IntentLauncher.openActivity(activity, targetClass);


            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoaded(MaxAd ad) {

                // A successful load resets the stored Intersttial_Error count and the NEXT_COMPANY
                // value before the ad is shown.
                loadedInterstitial = ad;
                getPreferences(activity).putInt("Intersttial_Error", 0);
                getPreferences(activity).putString("NEXT_COMPANY", "");
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.showAd();
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

                // Nulling the field tells later checks that no ad exists. Dismissing the dialog
                // and cancelling the shared timer stop a running countdown from also opening the
                // destination.
                interstitialAd = null; // Clear reference to failed ad
                if (dialog != null) {
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
                if (timer != null) timer.cancel();
                // Proceed with app flow
                if (intent != null) IntentLauncher.openIntent(activity, intent);
                else IntentLauncher.openActivity(activity, targetClass);

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                interstitialAd = null; // Clear reference to failed ad
                // Proceed with app flow
                if (intent != null) IntentLauncher.openIntent(activity, intent);
                else IntentLauncher.openActivity(activity, targetClass);
            }
        });

// Load the interstitial ad.
        interstitialAd.loadAd();
    }

    /**
     * Starts the countdown before the new interstitial exists. The timer's onFinish reads
     * interstitialAd when it fires, so it sees the instance assigned just below. Here initSdk is
     * not called, and loading only stores the ad; the countdown shows it.
     */
    @Override
    public void loadInterstitialWithDialog(Class targetClass, AlertDialog dialog, Intent intent) {
        this.targetClass = targetClass;
        this.dialog = dialog;
        this.intent = intent;
        startSimpleCountdown(interstitialAd);
// Create a new interstitial ad instance with AppLovin
        interstitialAd = new MaxInterstitialAd("", activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (dialog != null) {
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
            }

            // Closing the ad shown by the countdown opens the target; the failure paths and the
            // countdown open it when no ad is shown.
            @Override
            public void onAdHidden(MaxAd ad) {
                if (intent != null) IntentLauncher.openIntent(activity, intent);
                else IntentLauncher.openActivity(activity, targetClass);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                // Clears adSuppressed so the countdown's finish will show this ad.
                adSuppressed = false;
                loadedInterstitial = ad;
                getPreferences(activity).putInt("Intersttial_Error", 0);
                getPreferences(activity).putString("NEXT_COMPANY", "");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Cancelling the countdown keeps its onFinish from opening targetClass after this
                // callback has already opened the destination.
                interstitialAd = null; // Clear reference to failed ad
                if (dialog != null) {
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
                try {
                    if (timer != null) timer.cancel();
                } catch (Exception ignored) {
                }
                // Proceed with app flow
                if (intent != null) IntentLauncher.openIntent(activity, intent);
                else IntentLauncher.openActivity(activity, targetClass);

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                interstitialAd = null; // Clear reference to failed ad
                if (intent != null) IntentLauncher.openIntent(activity, intent);
                else IntentLauncher.openActivity(activity, targetClass);
            }
        });

// Load the interstitial ad.
        interstitialAd.loadAd();
    }

    /**
     * Both showing and refreshing build a fresh banner through loadBanner.
     */
    @Override
    public void showBannerAd() {
        loadBanner();
    }

    @Override
    public void showMrecAd() {
        loadMrec();
    }

    @Override
    public void refreshBannerAd() {
        loadBanner();
    }

    /**
     * Runs the 50 ms countdown from startCountdown alongside a fresh interstitial load. Here
     * timeout is in milliseconds, unlike getInterstitialTimeout. When the countdown ends it shows
     * the ad, or opens targetClass if loading failed. The ad is created with act rather than the
     * stored activity.
     */
    @Override
    public void showInterstitial(Class targetClass, Activity act, long timeout) {
        super.showInterstitial(targetClass, act, timeout);
        this.targetClass = targetClass;
        this.intent = null;
        try {
            initSdk();

            // The countdown starts first, but its finish reads interstitialAd only when it fires,
            // so the instance created next is the one shown.
            beginCountdown(act, timeout);
// Create a new interstitial ad instance with AppLovin
            interstitialAd = new MaxInterstitialAd("", act);
            interstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdDisplayed(MaxAd ad) {
                    if (dialog != null) {
                        try {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    // Closing the ad opens targetClass; intent was cleared above and is not
                    // checked here.
                    IntentLauncher.openActivity(act, targetClass);
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    adSuppressed = false;
                    loadedInterstitial = ad;
                    getPreferences(act).putInt("Intersttial_Error", 0);
                    getPreferences(act).putString("NEXT_COMPANY", "");
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    interstitialAd = null; // Clear reference to failed ad
                    if (dialog != null) {
                        try {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Cancelling keeps the countdown from opening the destination a second time.
                    if (timer != null) timer.cancel();
                    // Proceed with app flow
                    if (intent != null) IntentLauncher.openIntent(act, intent);
                    else IntentLauncher.openActivity(act, targetClass);

                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    interstitialAd = null; // Clear reference to failed ad
                    if (intent != null) IntentLauncher.openIntent(act, intent);
                    else IntentLauncher.openActivity(act, targetClass);
                }
            });

// Load the interstitial ad.
            interstitialAd.loadAd();

        } catch (Exception e) {
            // Any exception while setting up opens targetClass so the user still reaches the
            // destination.
            IntentLauncher.openActivity(act, targetClass);
        }


    }
    /**
     * Views are looked up in this activity, and it is passed to the SDK and ad constructors,
     * except in showInterstitial, which uses its own act.
     */
    public AppLovinAdManager(Activity activity) {
        this.activity = activity;
    }
}
