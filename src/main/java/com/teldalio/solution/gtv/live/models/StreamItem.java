/*
 * One channel from an event's list: its name, stream URL, a live flag, and a priority kept as an
 * Integer, so it stays null when the JSON omits it.
 */
package com.teldalio.solution.gtv.live.models;

public class StreamItem {

    private String name;
    private String url;
    private boolean live;
    private Integer priority;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLive() {
        return live;
    }

    public Integer getPriority() {
        return priority;
    }
}
