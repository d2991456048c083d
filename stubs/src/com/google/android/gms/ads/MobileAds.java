// Stand-in for AdMob: nothing to set up, as no ad network is here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Starts nothing, whereas AdMob's SDK initialises here.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
