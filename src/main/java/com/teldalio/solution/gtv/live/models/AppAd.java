/*
 * One app_ads entry from the API response, with fields named as its JSON keys so the Gson
 * converter can fill them. AdManager takes the first enabled entry whose location titles include
 * the requested location.
 */
package com.teldalio.solution.gtv.live.models;

import java.util.List;

/**
 * One ad provider, whether it is enabled, and the app locations where it shows.
 */
public class AppAd {

    private String ad_provider;
    private boolean enable;
    private List<AdLocation> ad_locations;

    public String getAd_provider() {
        return ad_provider;
    }

    public boolean isEnable() {
        return enable;
    }

    public List<AdLocation> getAd_locations() {
        return ad_locations;
    }

    public static class AdLocation {

        private String title;

        public String getTitle() {
            return title;
        }
    }
}
