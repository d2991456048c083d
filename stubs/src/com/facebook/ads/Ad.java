// Stand-in for Facebook Audience Network: an ad, banner or interstitial.
package com.facebook.ads;

public interface Ad {

    void loadAd();
}
