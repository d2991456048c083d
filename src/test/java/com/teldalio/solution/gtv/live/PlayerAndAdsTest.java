/*
 * Drives PlayerActivity and AdActivity under Robolectric against the stubbed app that StubbedApp
 * prepares before each test. Each player test registers media info for one URL and builds the
 * player with that URL as its "url" extra. It keeps the ShadowMediaPlayer of the MediaPlayer made
 * during setup in the field player, so tests can read and drive playback state. The main looper's
 * clock moves only through idleFor, so waits and the ad failures the stub SDKs post happen only
 * where a test idles. Tests that need ads load the stub response into GlobalState first. The
 * others run with it null, as StubbedApp leaves it.
 */
package com.teldalio.solution.gtv.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowMediaPlayer.State.IDLE;
import static org.robolectric.shadows.ShadowMediaPlayer.State.PAUSED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.teldalio.solution.gtv.live.activities.AdActivity;
import com.teldalio.solution.gtv.live.activities.PlayerActivity;
import com.teldalio.solution.gtv.live.helpers.GlobalState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class PlayerAndAdsTest extends StubbedApp {

    /**
     * The same string is registered with the shadow player and sent as the "url" extra, so the
     * data source the activity sets has media info to play.
     */
    private static final String URL = "http://127.0.0.1/sports/one/index.m3u8?token=abc";
    /**
     * Set by the create listener in startPlayer and holds the shadow of the latest MediaPlayer
     * created in this test, such as the one the VideoView stub makes in its field.
     */
    private ShadowMediaPlayer player;

    private ActivityController<PlayerActivity> startPlayer() {
        // MediaInfo(60000, 0) gives the stream a 60000 ms duration and no preparation delay, so
        // prepareAsync completes as soon as the main looper runs its tasks.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(URL)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Registered before the activity is built, so a MediaPlayer created during setup is
        // caught.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
        // setup() takes the activity through create, start and resume to visible, so playback may
        // already be under way when this returns.
        return Robolectric.buildActivity(PlayerActivity.class, new Intent().putExtra("url", URL)).setup();
    }

    @Test
    public void playerWaitsForTheBeforeVideoAdThenPlaysFullScreenWithBanners() throws Exception {
        // The stub response gives the player its ad settings. Setting beforeVideoAdCalled to true
        // must then keep the player from starting.
        useStubResponse();
        GlobalState.beforeVideoAdCalled = true;
        PlayerActivity activity = startPlayer().get();
        // After 4000 ms of looper time the shadow is still IDLE, which means setVideoURI has not
        // yet given it a data source, since that would move it to INITIALIZED or later.
        idleFor(4000);
        assertEquals(IDLE, player.getState());
        GlobalState.beforeVideoAdCalled = false;
        // Once the flag is cleared, 2000 ms more (6000 ms in all) is enough for the player to set
        // its source, prepare with no delay and start.
        idleFor(2000);
        assertEquals(STARTED, player.getState());
        // Only the SYSTEM_UI_FLAG_FULLSCREEN bit is tested, so other system UI flags may be set as
        // well.
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        // Facebook has LOCATION_2_BOTTOM, AdMob LOCATION_2_TOP
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.container_facebook_bottom)).getChildCount());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.container_facebook_top)).getChildCount());
    }

    @Test
    public void playerPausesResumesAndRetriesAfterAStreamError() {
        // No stub response is loaded and beforeVideoAdCalled is false from StubbedApp, so 2000 ms
        // lets the player prepare and start without waiting.
        ActivityController<PlayerActivity> screen = startPlayer();
        idleFor(2000);
        // onPause must pause the MediaPlayer itself, since the shadow's own state is checked.
        screen.pause();
        assertEquals(PAUSED, player.getState());
        screen.resume();
        // idleFor(0) runs what resume posted without moving the clock.
        idleFor(0);
        assertEquals(STARTED, player.getState());
        // Simulates a playback error. The shadow leaves STARTED for its ERROR state and calls the
        // listener VideoView set, which passes an Exception to the activity's OnErrorListener.
        player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        idleFor(0);
        // STARTED again after idleFor(0) shows the activity set the stream up again, and that the
        // retry needs no delay on the looper clock.
        assertEquals(STARTED, player.getState());
    }

    @Test
    public void backInThePlayerShowsTheAfterVideoAdThenEndsIt() throws Exception {
        useStubResponse();
        PlayerActivity activity = startPlayer().get();
        // With the stub response loaded, Back does not end the player at once but starts
        // AdActivity for the after-video ad.
        activity.onBackPressed();
        // Robolectric only records the start, so the ad screen is built by hand from this intent
        // and its "adProvider" extra.
        Intent ad = nextStarted();
        assertEquals("Amazon", ad.getStringExtra("adProvider"));
        assertFalse(activity.isFinishing());
        ActivityController<AdActivity> adScreen = Robolectric.buildActivity(AdActivity.class, ad).setup();
        idleFor(0);
        // The player finishes only after the ad screen is destroyed, so its end follows the ad
        // activity going away, not the back press.
        adScreen.pause().stop().destroy();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithNoAfterVideoAdEndsThePlayerAtOnce() {
        // responseModel is null here after StubbedApp's reset, so there is no after-video ad to
        // show.
        PlayerActivity activity = startPlayer().get();
        activity.onBackPressed();
        // null means no activity start was recorded at all.
        assertNull(nextStarted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adActivityEndsWhenItsProvidersAdFailsAndIgnoresBack() {
        // Amazon ends only through its fallback to Chartboost
        for (String provider : new String[]{"AdMob", "Facebook", "Chartboost", "Amazon"}) {
            AdActivity ad = Robolectric.buildActivity(AdActivity.class,
                    new Intent().putExtra("adProvider", provider)).setup().get();
            // Runs the NO_FILL or NO_AD_FOUND callbacks the stubs posted during setup, and each
            // must end the ad activity.
            idleFor(0);
            assertTrue(provider, ad.isFinishing());
        }
        // A provider the activity does not know starts no ad, so no failure callback ever ends it.
        AdActivity unknown = Robolectric.buildActivity(AdActivity.class,
                new Intent().putExtra("adProvider", "Unknown")).setup().get();
        idleFor(0);
        // Back is pressed after idling, so any posted task has already run. The activity must
        // still not finish.
        unknown.onBackPressed();
        assertFalse(unknown.isFinishing());
    }
}
