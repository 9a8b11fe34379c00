// Stand-in for Amazon Mobile Ads, not the real one; written from this project's calls.
package com.amazon.device.ads;

public class AdProperties {

    AdProperties() {
    }
}
