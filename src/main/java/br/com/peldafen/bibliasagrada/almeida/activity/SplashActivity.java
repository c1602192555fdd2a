/*
 * Shows a full-screen splash for five seconds with a localized countdown while an interstitial ad
 * loads and startup work begins: default language properties, a batch of remote-config loads, a
 * purchase check and, unless disabled, an app-update task. When the countdown ends a loaded ad is
 * shown and the next screen opens once it is dismissed. With no loaded ad, or on an exception, the
 * next screen opens at once. openDashboard picks that screen, MotivationActivity or the dashboard.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.async.AppUpdateTask;
import br.com.peldafen.bibliasagrada.almeida.service.RemoteConfigLoader;
import br.com.peldafen.bibliasagrada.almeida.service.SubscriptionService;
import br.com.peldafen.bibliasagrada.almeida.util.SetDefaultLanguagePropertiesUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import br.com.lanlelin.utils.NetworkUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;

import java.util.Locale;

public class SplashActivity extends Activity {

    private InterstitialAd interstitialAd;
    /**
     * Total countdown before onFinish chooses between the ad and the next screen; onTick runs
     * every 1000 ms.
     */
    int splashDurationMs = 5000; // milliseconds
    private InterstitialAdListener adListener;
    private CountDownTimer adsCounter;


    private void startCountdown() {
        try {
            adsCounter = new CountDownTimer(splashDurationMs, 1000) {
                public void onTick(long millisUntilFinished) {
                    try {
                        TextView loading = (TextView) findViewById(R.id.loadingAds);
                        // Offline the label is hidden, but its text is still updated each tick.
                        if (!NetworkUtils.isOnline(SplashActivity.this)) {
                            loading.setVisibility(View.INVISIBLE);
                        }
                        // Whole seconds left, rounded down: 3999 ms gives 3, so the label reads
                        // "Loading ad in: 3 seconds", or "Carregando publicidade em: 3 segundos"
                        // in Portuguese. At 0 the label is set to an empty text.
                        int timeLeft = (int) millisUntilFinished / 1000;
                        String loadFormat = "";
                        if (timeLeft != 0) {
                            loadFormat = "Loading ad in: ";
                            // Prefix and unit follow the device default language: "pt" and "es"
                            // get their own words and any other language gets English.
                            switch (Locale.getDefault().getLanguage()) {
                                case "pt":
                                    loadFormat = "Carregando publicidade em: ";
                                    break;
                                case "es":
                                    loadFormat = "Cargando publicidad en: ";
                                    break;
                                default:
                                    break;
                            }

                            loadFormat += timeLeft;

                            switch (Locale.getDefault().getLanguage()) {
                                case "pt":
                                    loadFormat += " segundos";
                                    break;
                                case "es":
                                    loadFormat += " segundos";
                                    break;
                                default:
                                    loadFormat += " seconds";
                                    break;
                            }
                        }


                        loading.setText(loadFormat);
                    } catch (Exception e) {
                    }


                }

                public void onFinish() {
                    try {
                        // Reloads the splash layout and clears the label. Only a loaded
                        // interstitial swaps in the black screen, and the next screen then opens
                        // from onInterstitialDismissed.
                        setContentView(R.layout.splash);
                        TextView loading = (TextView) findViewById(R.id.loadingAds);
                        loading.setText("");

                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            setContentView(R.layout.black_screen);
                            interstitialAd.show();

                        } else {
                            openDashboard();
                        }

                    } catch (Exception e) {
                        openDashboard();
                    }
                }
            }.start();
        } catch (Exception e) {
        }
    }

    /**
     * Creates the interstitial and starts loading it. Load success and errors are not acted on
     * here, since onFinish checks isAdLoaded when the countdown ends. If creating or loading
     * throws, the next screen opens at once.
     */
    private void loadInterstitialAd() {
        try {
            interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");

            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                    Log.e("TAG", "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    Log.e("TAG", "Interstitial ad dismissed.");
                    // After a shown ad, its dismissal is what moves on to the next screen.
                    openDashboard();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d("TAG", "Interstitial ad impression logged!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d("TAG", "Interstitial ad clicked!");
                }
            });

            interstitialAd.loadAd();
        } catch (Exception e) {
            openDashboard();
        }

    }


    /**
     * With Motivation's "show at opening" on, the app opens on its image; back there leads to the dashboard.
     */
    private void openDashboard() {
        boolean motivation = new SharedPreferencesUtils(this).getBoolean(MotivationActivity.SHOW_OPENING_MESSAGE, false);
        startActivity(new Intent(getApplicationContext(), motivation ? MotivationActivity.class : DashboardActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);
        SetDefaultLanguagePropertiesUtils.process(this);
        // The ad starts loading before the countdown starts, so it has the full countdown to
        // become ready.
        loadInterstitialAd();
        startCountdown();
        loadRemoteConfig();
        new SubscriptionService(this).chekOnPurchasesUpdated();
        // The update task runs unless APP_UPDATE is stored as false.
        if (new SharedPreferencesUtils(this).getBoolean("APP_UPDATE", true)) {
            new AppUpdateTask(this).execute();
        }
    }

    /**
     * Queues every remote-config load once per start; each one writes its preferences when its
     * answer arrives.
     */
    private void loadRemoteConfig() {
        RemoteConfigLoader remoteConfig = new RemoteConfigLoader();
        remoteConfig.loadServerBaseUrl(this);
        remoteConfig.loadMoreApps(this);
        remoteConfig.loadTermsOfService(this);
        remoteConfig.loadTranslations(this);
        remoteConfig.loadAdsFrequency(this);
        remoteConfig.loadAdVolumeLower(this);
        remoteConfig.loadAppUpdate(this);
        remoteConfig.loadAppVersionTags(this);
        remoteConfig.loadBannerSetup(this);
        remoteConfig.loadBooksAndCourses(this);
        remoteConfig.loadCacheAds(this);
        remoteConfig.loadCacheBannerNative(this);
        remoteConfig.loadCacheInterstitial(this);
        remoteConfig.loadCampaigns(this);
        remoteConfig.loadChildProtection(this);
        remoteConfig.loadExitAds(this);
        remoteConfig.loadGameMenu(this);
        remoteConfig.loadHarpaSwitch(this);
        remoteConfig.loadInactiveDays(this);
        remoteConfig.loadInterstitialStep(this);
        remoteConfig.loadInterstitialTimeout(this);
        remoteConfig.loadCampaignOff(this);
        remoteConfig.loadPrivacyPolicies(this);
        remoteConfig.loadRedirectApp(this);
        remoteConfig.loadShowOpenAd(this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before the countdown ends opens nothing later.
        if (adsCounter != null) {
            adsCounter.cancel();
        }
        // Releases the interstitial; an exception from destroy is ignored so the rest of teardown
        // still completes.
        if (interstitialAd != null) {
            try {
                interstitialAd.destroy();
            } catch (Exception e) {
            }
        }
    }
}
