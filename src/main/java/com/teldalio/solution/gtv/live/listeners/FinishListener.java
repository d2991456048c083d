package com.teldalio.solution.gtv.live.listeners;

/**
 * Called back by AdManager when an interstitial has ended, or at once when none is shown.
 */
public interface FinishListener {

    /** After the LOCATION_AFTER_VIDEO ad: the screen asked to close may finish now. */
    default void onFinishRequested() {
    }

    /** After the ad of any other location. */
    default void onInterstitialClosed() {
    }
}
