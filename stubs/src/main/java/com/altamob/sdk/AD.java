// Stand-in for Altamob, not the real one; written from this project's calls.
package com.altamob.sdk;

// Text is made from the placement id; the stand-in has no images or package to offer.
public class AD {

    private final String placementId;

    AD(String placementId) {
        this.placementId = placementId;
    }

    public String getTitle() {
        return "Title " + placementId;
    }

    public String getDesc() {
        return "Body " + placementId;
    }

    public String getIcon_url() {
        return null;
    }

    public String getCover_url() {
        return null;
    }

    public String getPackage_name() {
        return null;
    }
}
