// Stand-in for Chartboost: no ad network is here, so nothing is ever cached, and each request
// reports NO_AD_FOUND later on the main looper, to the delegate set by then.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

public class Chartboost {

    private static ChartboostDelegate delegate;

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static boolean hasInterstitial(String location) {
        return false;
    }

    public static void cacheInterstitial(final String location) {
        // Fails without asking the delegate's shouldRequestInterstitial, which Chartboost's SDK
        // consults before requesting.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (delegate != null)
                delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
        });
    }

    /** Nothing is cached, so this fails as a request does. */
    public static void showInterstitial(String location) {
        cacheInterstitial(location);
    }

    /** No ad is ever on screen to take Back. */
    public static boolean onBackPressed() {
        return false;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
