// Stand-in for MoPub, not the real one; written from this project's calls.
package com.mopub.nativeads;

/**
 * Texts are made from the ad unit id; there are no images, so both image URLs are null.
 */
public class StaticNativeAd extends BaseNativeAd {

    private final String adUnitId;

    StaticNativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getTitle() {
        return "Title " + adUnitId;
    }

    public String getText() {
        return "Body " + adUnitId;
    }

    public String getCallToAction() {
        return "Action " + adUnitId;
    }

    public String getIconImageUrl() {
        return null;
    }

    public String getMainImageUrl() {
        return null;
    }
}
