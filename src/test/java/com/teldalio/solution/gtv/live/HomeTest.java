/*
 * Robolectric tests of Home, the splash and the hand-off to the player, run against response files
 * under DATA that tests rewrite or delete. Timed steps are reached by advancing the main looper's
 * clock, and responses that arrive off the main thread are awaited in real time. Started intents
 * are inspected rather than launched, so a test builds the next activity from one itself when it
 * needs to.
 */
package com.teldalio.solution.gtv.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.teldalio.solution.gtv.live.activities.AdActivity;
import com.teldalio.solution.gtv.live.activities.HomeActivity;
import com.teldalio.solution.gtv.live.activities.PlayerActivity;
import com.teldalio.solution.gtv.live.activities.SplashActivity;
import com.teldalio.solution.gtv.live.helpers.GlobalState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

public class HomeTest extends StubbedApp {

    @Test
    public void splashSignsInThenOpensHomeAfterOneSecond() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 900 ms nothing has started; the next 100 ms cross the one-second mark, so Home starts
        // then and not before.
        idleFor(900);
        assertNull(nextStarted());
        idleFor(100);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noConnectionDialogRetriesAndExits() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network is what AdConstants.isNetworkAvailable reports as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Retry while still offline must raise a new dialog and keep Home open; that dialog's
        // negative button then finishes Home.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        assertFalse(home.isFinishing());

        ((AlertDialog) again).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        assertTrue(home.isFinishing());
    }

    @Test
    public void loadListsLiveChannelsByPriority() throws Exception {
        HomeActivity home = loadHome();
        // The IP echo reports the caller's address as the server sees it, which is loopback
        // because the server runs on the same machine.
        assertEquals("127.0.0.1", GlobalState.DEVICE_IP);
        assertEquals(Arrays.asList("Sports 1", "Sports 2", "Sports 3"), names(GlobalState.channelsList));
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        assertEquals(View.GONE, home.findViewById(R.id.tv_refresh).getVisibility());
    }

    @Test
    public void noLiveChannelShowsTheEmptyTextAndEachFailedFetchAToast() throws Exception {
        // Setting every live flag to false leaves no channel to list, so the empty text shows
        // instead of rows.
        serveResponse(response().replace("\"live\": true", "\"live\": false"));
        HomeActivity home = loadHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_refresh).getVisibility());

        serveResponse("not json");
        assertFetchFailsWithAToast();
        // Each later case breaks a different step of the fetch, and each must end with the same
        // toast and the progress dialog dismissed.
        Files.delete(DATA.resolve("api/response.json")); // an error status, with no body
        assertFetchFailsWithAToast();
        Files.delete(DATA.resolve("db/Streaming App.json")); // the md5 key's read fails
        assertFetchFailsWithAToast();
    }

    private static void assertFetchFailsWithAToast() throws InterruptedException {
        // The count is taken before the new Home is built, so only a toast from this fetch ends
        // the wait; matching the text alone would accept the previous toast.
        int shown = ShadowToast.shownToastCount();
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitUntil(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("Error fetching data. Please refresh or try again later", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // Fetching Data
    }

    @Test
    public void splashOverlayShowsItsConfigForItsTime() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The response arrives on another thread, so the test waits in real time, then idles the
        // looper once to run the posted callback that fills the overlay.
        waitUntil(() -> GlobalState.responseModel != null);
        idleFor(0);
        View overlay = home.findViewById(R.id.layout_splash);
        TextView button = home.findViewById(R.id.splash_button);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("Welcome to GTV Live", ((TextView) home.findViewById(R.id.splash_heading)).getText().toString());
        assertEquals("Our website", button.getText().toString());
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals(Uri.parse("http://127.0.0.1:8089/"), nextStarted().getData());
        // While the overlay is up no channels are listed, and its button opens the configured
        // website URL.
        assertNull(GlobalState.channelsList);

        // After 2900 more ms the overlay is still visible and the next 100 ms hide it, so it lasts
        // 3000 ms after the first idle; only then is the list filled.
        idleFor(2900);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        idleFor(100);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(3, GlobalState.channelsList.size());
    }

    @Test
    public void splashOverlayOffListsAtOnce() throws Exception {
        // The replaced text must match the file exactly; otherwise the response is unchanged and
        // the overlay still shows.
        serveResponse(response().replace("{\"key\": \"ShowSplash\", \"value\": \"true\"}",
                "{\"key\": \"ShowSplash\", \"value\": \"false\"}"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> GlobalState.channelsList != null);
        assertEquals(View.GONE, home.findViewById(R.id.layout_splash).getVisibility());
        assertEquals(3, GlobalState.channelsList.size());
    }

    @Test
    public void pullToRefreshReloadsTheList() throws Exception {
        HomeActivity home = loadHome();
        serveResponse(response().replace("Sports 1", "Sports 9"));
        SwipeRefreshLayout swipe = home.findViewById(R.id.mSwipeRefreshLayout);
        // SwipeRefreshLayout gives no public way to fire its listener, so the private mListener
        // field is read by reflection and called as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The renamed first channel proves that a second fetch ran and replaced the list, and the
        // spinner must be off afterwards.
        waitUntil(() -> names(GlobalState.channelsList).contains("Sports 9"));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void hintDialogShowsOnce() throws Exception {
        loadHome();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Clearing the response makes the second Home load afresh. Only framework AlertDialogs are
        // counted, so support dialogs such as the no-connection one are left out, and a count of
        // one means the hint did not show again.
        GlobalState.responseModel = null;
        loadHome();
        assertEquals(1, ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog.getClass() == android.app.AlertDialog.class).count());
    }

    @Test
    public void bannerComesFromTheEnabledProviderForLocation1() throws Exception {
        HomeActivity home = loadHome();
        // Facebook's banner: its failure hides its container and keeps the ads container shown.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ads_container).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.container_facebook).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.adView_admob).getVisibility());
    }

    @Test
    public void channelOpensThePlayerWithASignedUrlAfterTheBeforeVideoAd() throws Exception {
        HomeActivity home = loadHome();
        // loadHome has already triggered the LOCATION_START interstitial, and consuming its intent
        // here makes the row tap's intent the next one started.
        assertEquals("AdMob", nextStarted().getStringExtra("adProvider")); // LOCATION_START
        RecyclerView list = home.findViewById(R.id.mRecyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent ad = nextStarted();
        assertEquals("Chartboost", ad.getStringExtra("adProvider"));
        // While the before-video ad runs, the flag is set and Home's loading image is shown;
        // building AdActivity starts nothing else until it is destroyed.
        assertTrue(GlobalState.beforeVideoAdCalled);
        assertEquals(View.VISIBLE, home.findViewById(R.id.image_adLoad).getVisibility());
        ActivityController<AdActivity> adScreen = Robolectric.buildActivity(AdActivity.class, ad).setup();
        idleFor(0);
        assertNull(nextStarted());
        adScreen.pause().stop().destroy();

        // After the ad screen's destroy, the player starts with the flag cleared and the image
        // hidden, as AdManager.onAdActivityDestroyed does.
        Intent player = nextStarted();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertFalse(GlobalState.beforeVideoAdCalled);
        assertEquals(View.GONE, home.findViewById(R.id.image_adLoad).getVisibility());
        // The URL is the channel's address, then ?token=, then a Base64 string; decoded, the token
        // is a fixed value, a colon and a run of digits.
        String[] url = player.getStringExtra("url").split("\\?token=");
        assertEquals("http://127.0.0.1/sports/one/index.m3u8", url[0]);
        assertTrue(url[1].matches("[A-Za-z0-9=]+"));
        String[] token = new String(Base64.decode(url[1], Base64.DEFAULT)).split(":");
        assertEquals("2ca1e10f4d1fde6985de989de6fb2a50", token[0]);
        assertTrue(token[1].matches("\\d+"));
    }

    @Test
    public void optionsMenuRatesAndContacts() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        String store = "market://details?id=com.teldalio.solution.gtv.live";
        shadowOf(home).clickMenuItem(R.id.action_rate);
        // With activity checks off, the first click records the market intent as is; once checks
        // are on and only the web URL has a handler, the click ends with the web intent instead.
        assertEquals(Uri.parse(store), nextStarted().getData());

        String web = "http://play.google.com/store/apps/details?id=com.teldalio.solution.gtv.live";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = shadowOf(home.getPackageManager()).addActivityIfNotPresent(new ComponentName("web", "Browser"));
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(home).clickMenuItem(R.id.action_rate);
        assertEquals(Uri.parse(web), nextStarted().getData());

        // Checks are turned off again so the mailto chooser is recorded without any mail app
        // registered.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        shadowOf(home).clickMenuItem(R.id.action_contact_us);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("mailto", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getScheme());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onBackPressed();
        assertEquals("Press BACK again to exit", ShadowToast.getTextOfLatestToast());
        // After 2000 ms the window from the first press has passed, so the next press only warns
        // again, and a third press right after it exits.
        idleFor(2000);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
