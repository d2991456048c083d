/*
 * Shows a single interstitial ad from the provider named in the launching intent's "adProvider"
 * extra, then closes itself. onCreate reads the extra and passes it to loadAdProvider, which picks
 * one of four provider loaders. Each loader attaches a listener that shows the ad once it has
 * loaded and calls finish() when the ad closes or fails, and in some providers when it is clicked.
 * Chartboost is a static SDK, so every lifecycle callback and back press is forwarded to it
 * whichever provider was chosen. An Amazon load failure sends control back through loadAdProvider
 * with the Chartboost name.
 */
package com.teldalio.solution.gtv.live.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.teldalio.solution.gtv.live.R;
import com.teldalio.solution.gtv.live.helpers.AdConstants;
import com.teldalio.solution.gtv.live.helpers.AdManager;

public class AdActivity extends AppCompatActivity {

    private String logTag = "AdActivityLog";
    private InterstitialAd facebookInterstitial;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Starts empty and is overwritten in onCreate with the extra's value before any loader runs.
     */
    String adProvider = "";
    private com.amazon.device.ads.InterstitialAd amazonInterstitial;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);

        // The provider name is chosen by whichever component started this activity; the layout is
        // already set so the screen has content while the ad loads.
        adProvider = getIntent().getStringExtra("adProvider");
        loadAdProvider(adProvider);
    }

    private void loadAdProvider(String adProvider) {
        // Names are compared ignoring case against the AdConstants values. A name that matches
        // none of the four starts no load, so no listener is set up to call finish().
        if (adProvider.equalsIgnoreCase(AdConstants.ADMOB)) {
            loadAdMobAd();
        } else if (adProvider.equalsIgnoreCase(AdConstants.FACEBOOK)) {
            loadFacebookAd();
        } else if (adProvider.equalsIgnoreCase(AdConstants.CHARTBOOST)) {
            loadChartboostAd();
        } else if (adProvider.equalsIgnoreCase(AdConstants.AMAZON)) {
            loadAmazonAd();
        }
    }

    /**
     * Creates the AdMob interstitial, requests it, and registers a listener that shows it as soon
     * as it arrives and closes the activity on close, failure or click.
     */
    private void loadAdMobAd() {
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
        adMobInterstitial.loadAd(new AdRequest.Builder().build());
        adMobInterstitial.loadAd(new AdRequest.Builder().build());
        adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                finish();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                finish();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Showing from the load callback means the ad appears with no further trigger from
                // this class.
                adMobInterstitial.show();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // A click closes the activity, so the user does not come back to the empty ad
                // screen.
                finish();
            }
        });
    }

    /**
     * The listener is attached before loadAd is called, so the callbacks for this request reach
     * it.
     */
    private void loadFacebookAd() {
        facebookInterstitial = new InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(logTag, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(logTag, "Interstitial ad dismissed.");
                finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(logTag, "Interstitial ad failed to load: " + adError.getErrorMessage());
                // Load errors close the activity rather than leaving the blank layout visible.
                finish();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(logTag, "Interstitial ad is loaded and ready to be displayed!");
                facebookInterstitial.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(logTag, "Interstitial ad clicked!");
                finish();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(logTag, "Interstitial ad impression logged!");
            }
        });

        facebookInterstitial.loadAd();
    }

    /**
     * Starts the SDK with the app id and signature, sets the delegate field, and passes the
     * activity's create event to Chartboost. This can run from onCreate or later from the Amazon
     * failure callback.
     */
    private void loadChartboostAd() {
        com.chartboost.sdk.Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
        com.chartboost.sdk.Chartboost.setDelegate(chartboostListener);

        com.chartboost.sdk.Chartboost.onCreate(this);

        // Show the interstitial if one is cached, otherwise cache it first
        if (com.chartboost.sdk.Chartboost.hasInterstitial("Default")) {
            // Only a cached ad is shown here; otherwise a request to cache one at the "Default"
            // location is made.
            com.chartboost.sdk.Chartboost.showInterstitial("Default");
        } else {
            com.chartboost.sdk.Chartboost.cacheInterstitial("Default");
        }

    }

    private void loadAmazonAd() {
        // The app key is set before the InterstitialAd is built and loaded.
        AdRegistration.setAppKey("YOUR_AMAZON_APP_KEY");
        amazonInterstitial = new com.amazon.device.ads.InterstitialAd(this);

        amazonInterstitial.setListener(new com.amazon.device.ads.AdListener() {
            @Override
            public void onAdExpanded(com.amazon.device.ads.Ad ad) {

            }

            @Override
            public void onAdLoaded(com.amazon.device.ads.Ad ad, AdProperties properties) {
                // Displays the ad immediately once it is loaded, the same as the other providers.
                amazonInterstitial.showAd();
            }

            @Override
            public void onAdFailedToLoad(com.amazon.device.ads.Ad ad, com.amazon.device.ads.AdError error) {
                Log.i(logTag, "onAdFailedToLoad: " + error.getMessage());
                // Fall back to Chartboost when the Amazon ad fails
                loadAdProvider("Chartboost");
            }

            @Override
            public void onAdCollapsed(com.amazon.device.ads.Ad ad) {
                // Collapse and dismiss both close the activity, so whichever event the SDK reports
                // ends the ad screen.
                finish();
            }

            @Override
            public void onAdDismissed(com.amazon.device.ads.Ad ad) {
                finish();
            }
        });

        amazonInterstitial.loadAd();

    }

    @Override
    public void onBackPressed() {
        // Back is handled by Chartboost if it wants to; otherwise it is ignored
        if (com.chartboost.sdk.Chartboost.onBackPressed()) return;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarded unconditionally, including when a different provider was used.
        com.chartboost.sdk.Chartboost.onDestroy(this);
        // Lets AdManager know this ad screen has gone, after Chartboost has been told.
        AdManager.onAdActivityDestroyed();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each lifecycle method passes the event to Chartboost after the framework call, as the
        // SDK expects for the hosting activity.
        com.chartboost.sdk.Chartboost.onStart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.chartboost.sdk.Chartboost.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.chartboost.sdk.Chartboost.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        com.chartboost.sdk.Chartboost.onStop(this);
    }

    /**
     * Set up when the activity is constructed, before onCreate, so setDelegate in loadChartboostAd
     * always gets this object. Most callbacks defer to the default behaviour; only failure,
     * dismiss and close end the activity.
     */
    public com.chartboost.sdk.ChartboostDelegate chartboostListener = new com.chartboost.sdk.ChartboostDelegate() {
        @Override
        public boolean shouldRequestInterstitial(String location) {
            return super.shouldRequestInterstitial(location);
        }

        @Override
        public boolean shouldDisplayInterstitial(String location) {
            return super.shouldDisplayInterstitial(location);
        }

        @Override
        public void didCacheInterstitial(String location) {
            super.didCacheInterstitial(location);
        }

        @Override
        public void didFailToLoadInterstitial(String location, com.chartboost.sdk.Model.CBError.CBImpressionError error) {
            super.didFailToLoadInterstitial(location, error);
            Log.i(logTag, "didFailToLoadInterstitial: " + error);
            // Closes the activity on a load failure, just as the other providers do.
            finish();
        }

        @Override
        public void willDisplayInterstitial(String location) {
            super.willDisplayInterstitial(location);
        }

        @Override
        public void didDismissInterstitial(String location) {
            super.didDismissInterstitial(location);
            // Dismiss and close both call finish so either event ends the ad screen.
            finish();
        }

        @Override
        public void didCloseInterstitial(String location) {
            super.didCloseInterstitial(location);
            finish();
        }

        @Override
        public void didClickInterstitial(String location) {
            super.didClickInterstitial(location);
        }

        @Override
        public void didDisplayInterstitial(String location) {
            super.didDisplayInterstitial(location);
        }
    };
}
