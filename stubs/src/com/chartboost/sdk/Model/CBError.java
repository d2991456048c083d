// Stand-in for Chartboost: why an ad did not load.
package com.chartboost.sdk.Model;

public class CBError {

    public enum CBImpressionError {
        /**
         * Only NO_AD_FOUND exists here, while Chartboost's enum has many more reasons.
         */
        NO_AD_FOUND
    }
}
