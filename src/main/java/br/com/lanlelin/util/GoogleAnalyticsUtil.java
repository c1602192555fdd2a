/*
 * Sends a Google Analytics app-view hit under a screen name, creating a new Tracker for the
 * tracking id on every call; the two-argument form uses a fixed default screen name.
 */
package br.com.lanlelin.util;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticsUtil {

	public static void sendGoogleAnalyticsEvent(String trackingId, Context ctx) {
		sendGoogleAnalyticsEvent(trackingId, ctx, "Tela inicial do aplicativo");
	}

	public static void sendGoogleAnalyticsEvent(String trackingId, Context ctx,
			String eventDescription) {
		Tracker tracker = GoogleAnalytics.getInstance(ctx)
				.newTracker(trackingId);
		tracker.setScreenName(eventDescription);
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}
}
