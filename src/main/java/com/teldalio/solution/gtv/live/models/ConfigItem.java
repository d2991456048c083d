/*
 * One key and value pair from the response's application_configurations list.
 */
package com.teldalio.solution.gtv.live.models;

public class ConfigItem {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
