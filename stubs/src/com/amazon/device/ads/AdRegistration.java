// Stand-in for Amazon's ads: nothing to register, as no ad network is here.
package com.amazon.device.ads;

public class AdRegistration {

    /**
     * Ignores the key, which Amazon's SDK keeps for the app's ad requests.
     */
    public static void setAppKey(String appKey) {
    }
}
