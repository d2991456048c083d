package com.teldalio.solution.gtv.live.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.amazon.device.ads.cl;
import com.amazon.device.ads.e_2;
import com.amazon.device.ads.m;
import com.amazon.device.ads.p;
import com.amazon.device.ads.w;
import com.amazon.device.ads.x;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.h;
import com.teldalio.solution.gtv.live.R;
import com.teldalio.solution.gtv.live.helpers.AdConstants;

/**
 * Shows one interstitial from the provider named by the "adProvider" intent extra, and finishes
 * when that ad is closed, clicked or fails, so it stays open only while an ad is pending or on
 * screen.
 */
public class AdActivity extends AppCompatActivity {

    private String logTag = "AdActivityLog";
    private InterstitialAd facebookInterstitial;
    private h adMobInterstitial;
    String adProvider = "";
    private cl amazonInterstitial;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);

        // This value is dereferenced straight away in loadAdProvider, so callers must always
        // supply the extra.
        adProvider = getIntent().getStringExtra("adProvider");
        loadAdProvider(adProvider);
    }

    /**
     * Matching ignores case and the first match wins. A name matching none of the four constants
     * starts no ad, and nothing then finishes the activity.
     */
    private void loadAdProvider(String adProvider) {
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

    private void loadAdMobAd() {
        adMobInterstitial = new h(this);
        adMobInterstitial.a("YOUR_ADMOB_INTERSTITIAL_ID");
        adMobInterstitial.a(new d_2.a_2().a());
        adMobInterstitial.a(new d_2.a_2().a());
        // Closed, failed and clicked all finish the activity, so every outcome of the request ends
        // it.
        adMobInterstitial.a(new com.google.android.gms.ads.AdListener() {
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
                adMobInterstitial.b();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                finish();
            }
        });
    }

    private void loadFacebookAd() {
        facebookInterstitial = new InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        // The listener is set before loadAd() so the load result is not missed. show() is called
        // only from onAdLoaded because the ad cannot be shown before it has loaded.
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
                // A click ends the activity, like dismissal and error do, so control goes back to
                // the caller after any interaction.
                finish();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(logTag, "Interstitial ad impression logged!");
            }
        });

        facebookInterstitial.loadAd();
    }

    private void loadChartboostAd() {
        com.chartboost.sdk.a_2.a(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
        com.chartboost.sdk.a_2.a(chartboostListener);

        com.chartboost.sdk.a_2.a(this);

        // Show the interstitial if one is cached, otherwise cache it first
        if (com.chartboost.sdk.a_2.a("Default")) {
            com.chartboost.sdk.a_2.c("Default");
        } else {
            com.chartboost.sdk.a_2.b("Default");
        }

    }

    private void loadAmazonAd() {
        x.a("YOUR_AMAZON_APP_KEY");
        amazonInterstitial = new cl(this);

        amazonInterstitial.a(new p() {
            @Override
            public void a(e_2 ad) {

            }

            @Override
            public void a(e_2 ad, w properties) {
                amazonInterstitial.h();
            }

            @Override
            public void a(e_2 ad, m error) {
                Log.i(logTag, "onAdFailedToLoad: " + error.b());
                // Fall back to Chartboost when the Amazon ad fails
                loadAdProvider("Chartboost");
            }

            @Override
            public void b(e_2 ad) {
                finish();
            }

            @Override
            public void c(e_2 ad) {
                finish();
            }
        });

        amazonInterstitial.b();

    }

    @Override
    public void onBackPressed() {
        // Back is handled by Chartboost if it wants to; otherwise it is ignored
        if (com.chartboost.sdk.a_2.a()) return;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.chartboost.sdk.a_2.f(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        com.chartboost.sdk.a_2.b(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.chartboost.sdk.a_2.c(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.chartboost.sdk.a_2.d(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        com.chartboost.sdk.a_2.e(this);
    }

    /**
     * Initialised when the activity is constructed, before onCreate, so it is already non-null
     * when loadChartboostAd registers it.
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
        public void didFailToLoadInterstitial(String location, com.chartboost.sdk.b.a_2.b_2 error) {
            // Chartboost failures finish the activity here. This also covers the Amazon fallback,
            // which does not finish on its own failure.
            super.didFailToLoadInterstitial(location, error);
            Log.i(logTag, "didFailToLoadInterstitial: " + error);
            finish();
        }

        @Override
        public void willDisplayInterstitial(String location) {
            super.willDisplayInterstitial(location);
        }

        @Override
        public void didDismissInterstitial(String location) {
            super.didDismissInterstitial(location);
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
