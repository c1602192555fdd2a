// Stand-in for Google's consent SDK, which is not served and whose consent server cannot be had.
// It keeps the user's consent status in its own preferences file. The app shows ads from AdMob
// only, so its one ad provider is Google.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.List;

public class ConsentInformation {
    private static final String PREFERENCES_FILE = "consent_information";
    private static final String CONSENT_STATUS = "consent_status";

    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public List<AdProvider> getAdProviders() {
        return Collections.singletonList(new AdProvider("Google", "https://policies.google.com/privacy"));
    }

    public void setConsentStatus(ConsentStatus status) {
        preferences.edit().putString(CONSENT_STATUS, status.name()).apply();
    }
}
