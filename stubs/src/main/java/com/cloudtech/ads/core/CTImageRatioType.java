// Stand-in for CloudTech (Cloudmobi) ads, not the real one; written from this project's calls.
package com.cloudtech.ads.core;

public enum CTImageRatioType {
    RATIO_19_TO_10
}
