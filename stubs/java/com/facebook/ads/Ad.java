// Stand-in for the Facebook Audience Network SDK, which no registry here serves: an ad that never fills.
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
