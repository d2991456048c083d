// Stand-in for Amazon's ads: what a loaded ad is. No ad ever loads here.
package com.amazon.device.ads;

public class AdProperties {
}
