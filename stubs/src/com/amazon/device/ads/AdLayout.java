// Stand-in for Amazon's ads: a banner view. No ad network is here: each load reports "no fill"
// later on the main looper, to the listener set by then.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdLayout extends View implements Ad {

    private AdListener listener;

    public AdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null)
                listener.onAdFailedToLoad(this, AdError.NO_FILL);
        });
        // Returns true though no request goes out, whereas Amazon's true means a load was started.
        return true;
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public boolean showAd() {
        return false;
    }
}
