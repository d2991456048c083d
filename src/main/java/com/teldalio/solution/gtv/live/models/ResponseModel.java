/*
 * Root object that Gson fills from api/response.json, where each field name must match its JSON
 * key or the field stays null. Events group StreamItem channels under a name, and AdManager reads
 * app_ads from the copy stored in GlobalState.responseModel.
 */
package com.teldalio.solution.gtv.live.models;

import java.util.List;

/**
 * The API's answer: the events with their channels, the ad setup and the splash configuration.
 */
public class ResponseModel {

    private List<Event> events;
    private List<AppAd> app_ads;
    private List<ConfigItem> application_configurations;

    public List<Event> getEvents() {
        return events;
    }

    public List<AppAd> getApp_ads() {
        return app_ads;
    }

    public List<ConfigItem> getApplication_configurations() {
        return application_configurations;
    }

    public static class Event {

        private String name;
        private List<StreamItem> channels;

        public String getName() {
            return name;
        }

        public List<StreamItem> getChannels() {
            return channels;
        }
    }
}
