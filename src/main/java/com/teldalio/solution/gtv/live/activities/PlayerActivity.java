/*
 * Plays the stream URL passed in the "url" extra full-screen, with banner ads above and below it
 * and an interstitial on exit. onCreate creates the AdManager, turns on immersive mode and loads
 * the top and bottom banners from the ad list in GlobalState.responseModel. It then starts a poll
 * that runs every two seconds and starts playback once GlobalState.beforeVideoAdCalled is false.
 * Playback starts again after every error and on each resume that follows a pause. Back goes
 * through AdManager's interstitial, and this activity is passed in as the FinishListener whose
 * onFinishRequested closes it.
 */
package com.teldalio.solution.gtv.live.activities;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.teldalio.solution.gtv.live.R;
import com.teldalio.solution.gtv.live.helpers.AdConstants;
import com.teldalio.solution.gtv.live.helpers.AdManager;
import com.teldalio.solution.gtv.live.helpers.GlobalState;
import com.teldalio.solution.gtv.live.listeners.FinishListener;
import com.teldalio.solution.gtv.live.models.AppAd;

import java.util.List;

public class PlayerActivity extends AppCompatActivity implements FinishListener {

    private VideoView videoView;
    private String streamUrl = "";
    /**
     * Set in onPause and cleared in onResume, so only a resume that follows a pause restarts
     * playback, not the first resume after onCreate.
     */
    private boolean paused = false;
    private View decorView;
    Handler handler;
    Runnable pollRunnable;
    private AdManager adManager;
    /**
     * Static so the static setAdLoadingVisible can reach it. Each onCreate overwrites it with that
     * instance's view.
     */
    private static ImageView adLoadingImage;

    //ads variables
    AdView admobTopView, admobBottomView;
    com.facebook.ads.AdView facebookTopView, facebookBottomView;
    AdLayout amazonTopView, amazonBottomView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        initialize();
        if (Build.VERSION.SDK_INT >= 19) {
            enableImmersive();
        }

        loadAdsForLocation(AdConstants.LOCATION_2_TOP);
        loadAdsForLocation(AdConstants.LOCATION_2_BOTTOM);
        startPolling();
    }

    private void initialize() {

        adManager = new AdManager(this);
        adManager.loadAds(this, this);
        streamUrl = getIntent().getStringExtra("url");
        decorView = getWindow().getDecorView();
        adLoadingImage = findViewById(R.id.image_adLoad);
        // The loading image starts hidden.
        setAdLoadingVisible(false);
    }

    /**
     * Acts on the view of the most recently created PlayerActivity and needs initialize to have
     * run first, or adLoadingImage is null.
     */
    public static void setAdLoadingVisible(boolean visible) {

        if (visible)
            adLoadingImage.setVisibility(View.VISIBLE);
        else
            adLoadingImage.setVisibility(View.GONE);
    }

    /**
     * Each call looks up the VideoView again, points it at streamUrl and replaces both listeners.
     * It is called from the poll, from onResume after a pause, and from the error listener.
     */
    private void startVideo() {
        videoView = findViewById(R.id.videoView);
        videoView.setVideoURI(Uri.parse(streamUrl));
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(Exception e) {
                Log.i("StreamError", e.toString());
                e.printStackTrace();
                // Any playback error sets the same URL again right away, so a stream that keeps
                // failing retries with no delay and no limit.
                startVideo();
                return true;
            }
        });

        // Cancels any pending poll, so a start from onResume or from an error also ends the
        // waiting loop.
        handler.removeCallbacks(pollRunnable);
    }

    // Starts the video once the pre-video ad is no longer running
    private void startPolling() {
        handler = new Handler();
        pollRunnable = new Runnable() {
            @Override
            public void run() {

                // Playback starts only after the pre-video ad flag is cleared, and only if
                // videoView is still unset. While the flag is set, the runnable posts itself again
                // every 2000 ms.
                if (!GlobalState.beforeVideoAdCalled) {
                    if (videoView == null)
                        startVideo();
                } else {
                    handler.postDelayed(this, 2000);
                }
            }
        };

        handler.postDelayed(pollRunnable, 2000);
    }

    /**
     * Hides the status and navigation bars. Sticky mode lets a swipe show them briefly before they
     * hide again. onResume reapplies these flags each time the screen returns.
     */
    private void enableImmersive() {
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }

    private void disableImmersive() {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Returns without loading anything if the response or its ad list is null or empty. Otherwise
     * every AppAd with a location titled adLocation (case-insensitive) loads a banner from its own
     * provider into the matching slot, so several providers can fill the same location. An ad
     * whose location list is null throws NullPointerException.
     */
    private void loadAdsForLocation(String adLocation) {

        if (GlobalState.responseModel == null)
            return;

        List<AppAd> appAdList = GlobalState.responseModel.getApp_ads();

        if (appAdList == null || appAdList.isEmpty())
            return;

        for (AppAd appAd : appAdList) {
            List<AppAd.AdLocation> adLocations = appAd.getAd_locations();

            for (AppAd.AdLocation location : adLocations) {
                if (location.getTitle().equalsIgnoreCase(adLocation)) {

                    if (appAd.getAd_provider().equalsIgnoreCase(AdConstants.ADMOB)) {

                        if (adLocation.equalsIgnoreCase(AdConstants.LOCATION_2_TOP)) {

                            admobTopView = findViewById(R.id.adView_admob_top);
                            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                            admobTopView.loadAd(adRequest);
                        } else if (adLocation.equalsIgnoreCase(AdConstants.LOCATION_2_BOTTOM)) {
                            admobBottomView = findViewById(R.id.adView_admob_bottom);
                            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                            admobBottomView.loadAd(adRequest);
                        }

                    } else if (appAd.getAd_provider().equalsIgnoreCase(AdConstants.FACEBOOK)) {

                        if (adLocation.equalsIgnoreCase(AdConstants.LOCATION_2_TOP)) {

                            // Facebook banners are built in code and added to an empty container.
                            // The AdMob and Amazon views come from the layout.
                            facebookTopView = new com.facebook.ads.AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
                            LinearLayout container = findViewById(R.id.container_facebook_top);
                            container.addView(facebookTopView);
                            facebookTopView.loadAd();

                        } else if (adLocation.equalsIgnoreCase(AdConstants.LOCATION_2_BOTTOM)) {
                            facebookBottomView = new com.facebook.ads.AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
                            LinearLayout container = findViewById(R.id.container_facebook_bottom);
                            container.addView(facebookBottomView);
                            facebookBottomView.loadAd();

                        }

                    } else if (appAd.getAd_provider().equalsIgnoreCase(AdConstants.AMAZON)) {

                        if (adLocation.equalsIgnoreCase(AdConstants.LOCATION_2_TOP)) {
                            // The Amazon app key is set again before each Amazon banner loads.
                            AdRegistration.setAppKey("YOUR_APP_KEY");
                            amazonTopView = findViewById(R.id.adview_amazon_top);
                            amazonTopView.loadAd();
                            amazonTopView.showAd();

                        } else if (adLocation.equalsIgnoreCase(AdConstants.LOCATION_2_BOTTOM)) {
                            AdRegistration.setAppKey("YOUR_APP_KEY");
                            amazonBottomView = findViewById(R.id.adview_amazon_bottom);
                            amazonBottomView.loadAd();
                            amazonBottomView.showAd();
                        }

                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (Build.VERSION.SDK_INT >= 19) {
            enableImmersive();
        }
        // Records this screen in GlobalState.activityName every time it returns to the foreground.
        GlobalState.activityName = AdConstants.PLAYER_SCREEN;

        if (paused) {
            paused = false;
            startVideo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (videoView != null)
            videoView.pause();

    }

    @Override
    public void onBackPressed() {

        // Back closes the activity directly only when no AdManager exists.
        if (adManager != null)
            adManager.showInterstitialAd(this, this, AdConstants.LOCATION_AFTER_VIDEO);
        else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Removing the poll stops a queued runnable from calling startVideo after the activity is
        // destroyed.
        handler.removeCallbacks(pollRunnable);

        if (Build.VERSION.SDK_INT >= 19) {
            disableImmersive();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onFinishRequested() {
        finish();
    }


}
