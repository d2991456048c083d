/*
 * Maps an ad location to the provider that the last API response enables for it, starts AdActivity
 * with that provider, and calls the requesting screen back once the ad screen is gone. AdActivity
 * reaches back through onAdActivityDestroyed without an instance, so the request passes through
 * static fields. showInterstitialAd must therefore run first. Between the two calls, the
 * beforeVideoAdCalled flag and the loading image on the screen named by GlobalState.activityName
 * stay on.
 */
package com.teldalio.solution.gtv.live.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.teldalio.solution.gtv.live.activities.AdActivity;
import com.teldalio.solution.gtv.live.activities.HomeActivity;
import com.teldalio.solution.gtv.live.activities.PlayerActivity;
import com.teldalio.solution.gtv.live.listeners.FinishListener;
import com.teldalio.solution.gtv.live.models.AppAd;

/**
 * Shows the interstitial that app_ads sets for a location in AdActivity, and calls the screen back
 * when that ad has ended, or at once when the location has no ad.
 */
public class AdManager {

    // The ad on screen: one AdActivity at a time
    private static FinishListener pendingListener;
    private static String pendingLocation;

    private final Activity activity;

    public AdManager(Activity activity) {
        this.activity = activity;
    }

    /** Nothing to load ahead: AdActivity loads each interstitial as it shows it, and HomeActivity sets up MobileAds. */
    public void loadAds(Context context, FinishListener listener) {
    }

    public void showInterstitialAd(Context context, FinishListener listener, String location) {
        String provider = providerFor(location);
        // When there is no response yet, no app_ads, or no enabled entry for the location, the
        // listener fires synchronously before this method returns, and no ad screen starts.
        if (provider == null) {
            callBack(listener, location);
            return;
        }
        pendingListener = listener;
        pendingLocation = location;
        // The loading image is shown before AdActivity starts and is hidden only by
        // onAdActivityDestroyed, so every start of the ad screen has to end through that method.
        setAdLoadingVisible(true);
        if (location.equalsIgnoreCase(AdConstants.LOCATION_BEFORE_VIDEO))
            GlobalState.beforeVideoAdCalled = true;

        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra("adProvider", provider);
        activity.startActivity(intent);
    }

    /**
     * Called by AdActivity when it ends: hides the loading image and calls back the screen that
     * asked for the ad.
     */
    public static void onAdActivityDestroyed() {
        FinishListener listener = pendingListener;
        // Clearing the listener before the callback means a repeated destroy call, or one with no
        // pending request, calls nobody.
        pendingListener = null;
        setAdLoadingVisible(false);
        GlobalState.beforeVideoAdCalled = false;
        if (listener != null)
            callBack(listener, pendingLocation);
    }

    /** The provider of the first enabled app_ads entry that lists the location, or null. */
    private static String providerFor(String location) {
        if (GlobalState.responseModel == null || GlobalState.responseModel.getApp_ads() == null)
            return null;
        for (AppAd ad : GlobalState.responseModel.getApp_ads()) {
            if (ad.isEnable() && ad.getAd_locations() != null) {
                for (AppAd.AdLocation adLocation : ad.getAd_locations()) {
                    // Entries are scanned in list order and titles match ignoring case, so for
                    // both location_start and LOCATION_START the first enabled entry that names it
                    // wins; a disabled entry listing the location is skipped.
                    if (adLocation.getTitle().equalsIgnoreCase(location))
                        return ad.getAd_provider();
                }
            }
        }
        return null;
    }

    private static void callBack(FinishListener listener, String location) {
        // LOCATION_AFTER_VIDEO leads to onFinishRequested, while LOCATION_START or
        // LOCATION_BEFORE_VIDEO lead to onInterstitialClosed.
        if (location.equalsIgnoreCase(AdConstants.LOCATION_AFTER_VIDEO))
            listener.onFinishRequested();
        else
            listener.onInterstitialClosed();
    }

    private static void setAdLoadingVisible(boolean visible) {
        if (AdConstants.HOME_SCREEN.equals(GlobalState.activityName))
            HomeActivity.setAdLoadVisible(visible);
        else if (AdConstants.PLAYER_SCREEN.equals(GlobalState.activityName))
            PlayerActivity.setAdLoadingVisible(visible);
    }
}
