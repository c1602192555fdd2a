// Stand-in for Google's consent SDK (com.google.ads.consent), which is not served.
package com.google.ads.consent;

public enum ConsentStatus {
    NON_PERSONALIZED,
    PERSONALIZED
}
