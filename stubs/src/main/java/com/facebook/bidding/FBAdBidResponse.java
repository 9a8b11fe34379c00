// Stand-in for Facebook bidding kit, not the real one; written from this project's calls.
package com.facebook.bidding;

import android.text.TextUtils;
import android.util.Log;

public class FBAdBidResponse {

    private final String placementId;
    private final boolean success;

    FBAdBidResponse(String placementId) {
        this.placementId = placementId;
        // Success depends only on a non-empty id and the price is fixed, unlike a real bid, which
        // comes from an auction.
        this.success = !TextUtils.isEmpty(placementId);
    }

    public boolean isSuccess() {
        return success;
    }

    public double getPrice() {
        return success ? 1.0 : 0.0;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPayload() {
        return success ? "bid:" + placementId : null;
    }

    public String getErrorMessage() {
        return success ? null : "No fill";
    }

    public void notifyWin() {
        Log.i("FacebookBidding", "notifyWin " + placementId);
    }

    public void notifyLoss() {
        Log.i("FacebookBidding", "notifyLoss " + placementId);
    }
}
