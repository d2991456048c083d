/*
 * Gathers the string keys that the ad code and screens compare against, which must match the text
 * in the API's app_ads and ad_locations. It also holds two small device helpers, a connectivity
 * check and a mailto chooser. The helpers keep no state and work from any screen that passes its
 * own Context or Activity.
 */
package com.teldalio.solution.gtv.live.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class AdConstants {

    // Ad providers, as the API's app_ads name them
    public static final String ADMOB = "AdMob";
    public static final String FACEBOOK = "Facebook";
    public static final String CHARTBOOST = "Chartboost";
    public static final String AMAZON = "Amazon";

    // Ad locations, as the API's ad_locations name them
    public static final String LOCATION_1 = "LOCATION_1";
    public static final String LOCATION_2_TOP = "LOCATION_2_TOP";
    public static final String LOCATION_2_BOTTOM = "LOCATION_2_BOTTOM";
    public static final String LOCATION_START = "LOCATION_START";
    public static final String LOCATION_BEFORE_VIDEO = "LOCATION_BEFORE_VIDEO";
    public static final String LOCATION_AFTER_VIDEO = "LOCATION_AFTER_VIDEO";

    // Screens, for GlobalState.activityName
    public static final String HOME_SCREEN = "HomeScreen";
    public static final String PLAYER_SCREEN = "PlayerScreen";

    public static final String SHAREDPREFKEY = "gtv_live_prefs";
    public static final String SHAREDPREF_HINT = "hint_shown";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // With no active network at all, getActiveNetworkInfo gives null and the method returns
        // false instead of throwing; a network that exists but is not connected is false too.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void emailIntent(Activity activity, String address, String subject, String chooserTitle) {
        // ACTION_SENDTO with a mailto URI narrows the chooser to apps that handle mail addresses,
        // and fromParts encodes the address as the URI's scheme-specific part.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
