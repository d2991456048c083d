/*
 * Tests the news list screen: reaching it from Home's menu, opening a channel with a signed URL,
 * and a tap that lands while the list is still flinging.
 */
package com.teldalio.solution.gtv.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.teldalio.solution.gtv.live.activities.HomeActivity;
import com.teldalio.solution.gtv.live.activities.NewsChannelsActivity;
import com.teldalio.solution.gtv.live.activities.PlayerActivity;
import com.teldalio.solution.gtv.live.helpers.GlobalState;
import com.teldalio.solution.gtv.live.models.StreamItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class NewsTest extends StubbedApp {

    @Test
    public void newsMenuListsTheNewsChannelsAndOpensOneWithItsToken() throws Exception {
        HomeActivity home = loadHome();
        nextStarted(); // the LOCATION_START ad
        shadowOf(home).clickMenuItem(R.id.action_news);
        Intent news = nextStarted();
        assertEquals(NewsChannelsActivity.class.getName(), news.getComponent().getClassName());
        NewsChannelsActivity screen = Robolectric.buildActivity(NewsChannelsActivity.class, news).setup().get();
        RecyclerView list = screen.findViewById(R.id.mRecyclerView_channels);
        assertEquals(Arrays.asList("News 1", "News 2"), names(GlobalState.newsChannelsList));
        assertEquals(2, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        String[] url = nextStarted().getStringExtra("url").split("\\?token=");
        assertEquals("http://127.0.0.1/news/one/index.m3u8", url[0]);
        assertTrue(url[1].matches("[A-Za-z0-9=]+"));
        // Only the part before the colon is checked, and it differs from the value in the sports
        // channel's token.
        assertEquals("44b7d13ee713fa7a0a200adc9be7a905", new String(Base64.decode(url[1], Base64.DEFAULT)).split(":")[0]);

        // The back image finishes the screen itself.
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tapDuringAFlingStopsItAndReachesTheRow() {
        // Gson builds the item because StreamItem has no setters, and sixty copies make the list
        // long enough to fling.
        StreamItem item = new Gson().fromJson("{\"name\": \"News\", \"url\": \"http://127.0.0.1/news/one/index.m3u8\"}", StreamItem.class);
        GlobalState.newsChannelsList = new ArrayList<>(Collections.nCopies(60, item));
        NewsChannelsActivity screen = Robolectric.buildActivity(NewsChannelsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.mRecyclerView_channels);
        list.fling(0, -8000);
        // The fling must still be settling when the tap arrives, which this check confirms before
        // any touch.
        assertEquals(RecyclerView.SCROLL_STATE_SETTLING, list.getScrollState());

        View row = list.getChildAt(list.getChildCount() / 2);
        // The touch point is the center of the middle visible row, in the list's own coordinates,
        // which is how dispatchTouchEvent on the list reads them.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up 50 ms apart at one point make a tap. The first touch must stop the
        // fling, and the tap must still reach the row's click listener and open the player.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleFor(0);
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, list.getScrollState());
        assertEquals(PlayerActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
