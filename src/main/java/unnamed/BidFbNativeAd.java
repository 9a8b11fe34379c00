/*
 * Loads a bid-based Facebook native ad. doLoad() requests a bid and, on the UI thread, compares
 * the price to the minimum. A winning bid builds a NativeAd with this adapter as its listener,
 * loads it from the payload, records the price and notifies a win; a losing bid notifies a loss
 * and fails with code 900. When the ad loads, it is wrapped in a FacebookNativeAd with its
 * extracted text and bound to the base class off the main thread.
 */
package unnamed;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;
import com.brinedor.adlib.model.AdObject;

public class BidFbNativeAd extends NativeAdAdapter implements NativeAdListener {


    private FBAdBidRequest bidRequest;
    private NativeAd nativeAd;
    private Context context;

    public BidFbNativeAd(String appId, AdObject adObject) {
        super(adObject);
        this.context = adObject.getManager().getContext();
        bidRequest = new FBAdBidRequest(context, appId, getId(), FBAdBidFormat.NATIVE)
                .withTestMode(AdSettings.isTestMode(adObject.getManager().getContext()));
    }


    @Override
    protected void doLoad(AdObject adObject) {
        try {
            bidRequest.getFBBid(bidResponse -> {

                AdDispatcher.runOnUiThread(new AdDispatcher.ArgRunnable(bidResponse) {
                    @Override
                    public void run(Object object) {
                        onBidResponse((FBAdBidResponse) object);
                    }

                    public void onBidResponse(FBAdBidResponse bidResponse) {
                        if (bidResponse.isSuccess()) {
                            double price = bidResponse.getPrice();
                            // E.g. with a minimum of 0.4, a price of 0.4 passes because the
                            // comparison is inclusive.
                            if (price >= getMinPrice()) {
                                try {
                                    // The NativeAd uses getId() as its placement, unlike the
                                    // banner and interstitial, which use the response's placement
                                    // id.
                                    nativeAd = new NativeAd(getPlatformManager().getContext(), getId());
                                    nativeAd.setAdListener(BidFbNativeAd.this);
                                    nativeAd.loadAdFromBid(bidResponse.getPayload());

                                    setPrice(price);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    onLoadFailure(999, e.getMessage());
                                }

                                // The win is notified even if building or loading the NativeAd
                                // threw above.
                                bidResponse.notifyWin();
                            } else {
                                bidResponse.notifyLoss();
                                onLoadFailure(900, "too low");
                            }
                        } else {
                            // A failed bid is reported as 999 with the SDK's error message.
                            onLoadFailure(999,  bidResponse.getErrorMessage());
                        }
                    }
                });
            });
        } catch (Exception e) {
            e.printStackTrace();
            onLoadFailure(999, e.getMessage());
        }
    }

    @Override
    public void onAdLoaded(final Ad ad) {

        // The task reads the nativeAd field when it runs, not the ad argument, so it wraps
        // whichever NativeAd the field holds at that time.
        AdDispatcher.runOffMainThread(new Runnable() {
            @Override
            public void run() {
                bindNativeAd(new FacebookNativeAd(nativeAd, currentAd), AdDataUtil.extractAdText(nativeAd));
            }
        });
    }



    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Any error from the NativeAd is reported as a load failure with the SDK's code and
        // message.
        onLoadFailure(adError.getErrorCode(), adError.getErrorMessage());
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

}
