/*
 * Loads AdMob banner and interstitial ads for one screen. The instance keeps the ad unit ids, the
 * LinearLayout that hosts the banner and the Context, and each init call checks the platform level
 * and a non-empty id before building a request. Banner loading adds a new AdView to the layout and
 * reveals the layout once an ad arrives. Interstitial loading happens at most once per instance,
 * guarded by showInterstitialAd. The interstitial is shown right away if it has already loaded, or
 * from its listener when loading finishes, except on Saturdays.
 */
package br.com.lanlelin.util;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Calendar;

public class AdmobUtil {

	private LinearLayout admobLayout;
	private Context ctx;
	private String bannerId;
	private String interstitialId;
	/**
	 * Cleared after the first interstitial load, so later calls to loadInterstitialAd do nothing.
	 */
	private boolean showInterstitialAd = true;
	private boolean showNotRelevantAds;

	private AdView adView;
	private InterstitialAd interstitial;

	private AdmobUtil() {
	}

	public AdmobUtil(String bannerId, String interstitialId,
			LinearLayout admobLayout, Context ctx, boolean showNotRelevantAds) {
		this.bannerId = bannerId;
		this.interstitialId = interstitialId;
		this.admobLayout = admobLayout;
		this.ctx = ctx;
		this.showNotRelevantAds = showNotRelevantAds;
	}

	public void initBanner(boolean showNotRelevantAds) {
		// Runs only above API 8 (FROYO); on older devices no banner is requested.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			loadBanner(bannerId, admobLayout, ctx, AdSize.SMART_BANNER,
					showNotRelevantAds);
		}
	}

	public void initBanner(AdSize adSize, boolean showNotRelevantAds) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			loadBanner(bannerId, admobLayout, ctx, adSize, showNotRelevantAds);
		}
	}

	public void initInterstitial(boolean showNotRelevantAds) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			loadInterstitial(interstitialId, admobLayout, ctx,
					showNotRelevantAds);
		}
	}

	public void loadBanner(String bannerId, LinearLayout admobLayout,
			Context ctx, AdSize adSize, boolean showNotRelevantAds) {
		if (bannerId != null && bannerId.length() > 0)
			loadBannerAd(bannerId, admobLayout, ctx, adSize, showNotRelevantAds);
	}

	public void loadBannerAd(String id, final LinearLayout admobLayout,
			Context ctx, AdSize size, boolean showNotRelevantsAds) {
		// Each call makes a fresh AdView and adds it to the layout, so calling twice leaves two
		// banners in it.
		this.showNotRelevantAds = showNotRelevantsAds;
		adView = new AdView(ctx);
		adView.setAdSize(size);
		adView.setAdUnitId(id);
		AdRequest.Builder request = new AdRequest.Builder();
		request.addTestDevice("MyDeviceID");
		// The "npa"="1" network extra asks AdMob for non-personalized ads.
		if (showNotRelevantsAds) {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			request.addNetworkExtrasBundle(AdMobAdapter.class, extras);
		}
		AdRequest adRequest = request.build();
		admobLayout.addView(adView);
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// The layout is made visible only after an ad has loaded, so a failed request
				// leaves its visibility unchanged.
				admobLayout.setVisibility(View.VISIBLE);
			}
		});
		adView.loadAd(adRequest);
	}

	public void loadInterstitial(String interstitialId,
			LinearLayout admobLayout, Context ctx, boolean showNotRelevantAds) {
		if (interstitialId != null && interstitialId.length() > 0)
			loadInterstitialAd(interstitialId, ctx, showNotRelevantAds);
	}

	public void loadInterstitialAd(String id, Context ctx,
			final boolean showNotRelevantsAds) {
		this.showNotRelevantAds = showNotRelevantsAds;
		if (showInterstitialAd) {
			interstitial = new InterstitialAd(ctx);
			interstitial.setAdUnitId(id);
			interstitial.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {
					// Reached when the request started below finishes, which covers the usual case
					// where the ad is not yet loaded at the immediate show call.
					showInterstitial(adView);
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
				}
			});
			loadInterstitial(adView, showNotRelevantsAds);
			// Shows only if the ad is already loaded; otherwise the listener above shows it.
			showInterstitial(adView);
			showInterstitialAd = false;
		}
	}

	private void loadInterstitial(View view, boolean showNotRelevantAds) {
		this.showNotRelevantAds = showNotRelevantAds;
		AdRequest.Builder request = new AdRequest.Builder();
		request.addTestDevice("MyDeviceID");
		if (showNotRelevantAds) {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			request.addNetworkExtrasBundle(AdMobAdapter.class, extras);
		}
		AdRequest adRequest = request.build();
		interstitial.loadAd(adRequest);
	}

	private void showInterstitial(View view) {
		// Does nothing until the ad has loaded, and skips showing on Saturday by the device
		// calendar.
		if (interstitial.isLoaded()) {
			if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
				return;
			MobileAds.initialize(ctx);
			interstitial.show();
		}
	}
}
