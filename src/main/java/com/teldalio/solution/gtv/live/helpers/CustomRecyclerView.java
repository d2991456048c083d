/*
 * Makes a touch-down that lands during a fling stop the fling without the list claiming the
 * gesture, so the tap reaches the child under the finger.
 */
package com.teldalio.solution.gtv.live.helpers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Read before calling super, because super can change the scroll state when it handles a
        // down event.
        boolean isScrollingNow = getScrollState() == SCROLL_STATE_SETTLING;
        boolean interceptedEvent = super.onInterceptTouchEvent(event);

        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && isScrollingNow) {

            // Lets enclosing scrolling parents intercept this gesture again, then returns false so
            // the child receives it.
            getParent().requestDisallowInterceptTouchEvent(false);
            stopScroll();
            return false;
        }
        return interceptedEvent;
    }
}
