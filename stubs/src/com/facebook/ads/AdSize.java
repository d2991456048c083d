// Stand-in for Facebook Audience Network: banner sizes.
package com.facebook.ads;

public enum AdSize {
    /**
     * Only this size exists here, while Facebook's AdSize also has other heights.
     */
    BANNER_HEIGHT_50
}
