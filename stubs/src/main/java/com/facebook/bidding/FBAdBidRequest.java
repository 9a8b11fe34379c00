// Stand-in for Facebook bidding kit, not the real one; written from this project's calls.
package com.facebook.bidding;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class FBAdBidRequest {

    public interface BidResponseCallback {
        void handleBidResponse(FBAdBidResponse bidResponse);
    }

    private final String appId;
    private final String placementId;
    private final FBAdBidFormat format;
    private boolean testMode = false;
    private int timeoutMS;

    public FBAdBidRequest(Context context, String appId, String placementId, FBAdBidFormat format) {
        this.appId = appId;
        this.placementId = placementId;
        this.format = format;
    }

    public FBAdBidRequest withTestMode(boolean testMode) {
        this.testMode = testMode;
        return this;
    }

    public FBAdBidRequest withTimeoutMS(int timeoutMS) {
        this.timeoutMS = timeoutMS;
        return this;
    }

    // The bid wins for any non-empty placement id; the answer is posted on the main looper.
    public void getFBBid(final BidResponseCallback callback) {
        Log.i("FacebookBidding", "getFBBid " + format + " " + placementId + " app " + appId
                + (testMode ? " test" : "") + " timeout " + timeoutMS);
        final FBAdBidResponse bidResponse = new FBAdBidResponse(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.handleBidResponse(bidResponse);
            }
        });
    }
}
