// Stand-in for Amazon's ads: an ad, banner or interstitial.
package com.amazon.device.ads;

public interface Ad {
}
