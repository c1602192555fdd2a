// Stand-in for the Google Mobile Ads SDK (old API): there is no SDK to start here.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
