/*
 * Static fields that every screen and helper reads and writes directly, so each holds whatever the
 * last writer left. channelsList stays null until a load fills it, while newsChannelsList starts
 * as an empty list.
 */
package com.teldalio.solution.gtv.live.helpers;

import com.teldalio.solution.gtv.live.models.ResponseModel;
import com.teldalio.solution.gtv.live.models.StreamItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The state the screens share: the last response, the channel lists, the device IP and the ad flags.
 */
public class GlobalState {

    public static ResponseModel responseModel;
    public static List<StreamItem> channelsList;
    public static List<StreamItem> newsChannelsList = new ArrayList<>();
    public static String DEVICE_IP = "";
    /** Set while the LOCATION_BEFORE_VIDEO interstitial runs; the player waits for it to clear. */
    public static boolean beforeVideoAdCalled = false;
    /** HOME_SCREEN or PLAYER_SCREEN: the screen that shows the ad-loading image. */
    public static String activityName = "";
}
