// Stand-in for CloudTech (Cloudmobi) ads, not the real one; written from this project's calls.
package com.cloudtech.ads.vo;

/**
 * Callback parameter only; the stand-in never delivers one.
 */
public class AdsNativeVO {
}
