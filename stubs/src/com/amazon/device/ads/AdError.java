// Stand-in for Amazon's ads: why an ad did not load.
package com.amazon.device.ads;

public class AdError {

    static final AdError NO_FILL = new AdError("No ad to fill the request");

    private final String message;

    private AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
