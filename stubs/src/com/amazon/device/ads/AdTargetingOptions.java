// Stand-in for Amazon's ads: targeting for a request; none is set.
package com.amazon.device.ads;

public class AdTargetingOptions {
}
