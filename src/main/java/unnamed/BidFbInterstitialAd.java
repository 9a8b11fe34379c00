/*
 * Loads a bid-based Facebook interstitial. doLoad() requests a bid and handles the response on the
 * UI thread. A price at or above the minimum replaces any previous InterstitialAd with one for the
 * response's placement, loads it from the payload, records the price and notifies a win. A lower
 * price notifies a loss. adListener forwards display, dismissal, errors, load and click, and
 * reloads after each dismissal.
 */
package unnamed;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;
import com.brinedor.adlib.model.AdObject;

public class BidFbInterstitialAd extends InterstitialAdapter2 {


    private InterstitialAd interstitialAd;
    private Context context;
    private FBAdBidRequest bidRequest;

    public BidFbInterstitialAd(String appId, AdObject adObject) {
        super(adObject);
        this.context = adObject.getManager().getContext();
        // The bid request times out after 10000 ms, and test mode follows the SDK's AdSettings for
        // this context.
        bidRequest = new FBAdBidRequest(context, appId, getId(), FBAdBidFormat.INTERSTITIAL)
                .withTimeoutMS(10000)
                .withTestMode(AdSettings.isTestMode(adObject.getManager().getContext()));
    }

    @Override
    protected boolean showAdInternal(AdObject adObject) {
        boolean result = false;

        try {
            // Before the first winning bid interstitialAd is null, so false is returned; otherwise
            // the result is what show() returns.
            if (interstitialAd != null && interstitialAd.show()) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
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
                            // E.g. with a minimum of 1.0, a price of 1.2 loads the ad, while 0.8
                            // sends notifyLoss and fails with code 900.
                            if (price >= getMinPrice()) {
                                try {
                                    // The old interstitial is destroyed before being replaced, so
                                    // only one is held at a time.
                                    if (interstitialAd != null) {
                                        interstitialAd.destroy();
                                        interstitialAd = null;
                                    }

                                    // The placement comes from the bid response, not from getId().
                                    interstitialAd = new InterstitialAd(context, bidResponse.getPlacementId());
                                    interstitialAd.setAdListener(adListener);
                                    interstitialAd.loadAdFromBid(bidResponse.getPayload());

                                    setPrice(price);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    onLoadFailure(999, e.getMessage());
                                }

                                // The win is notified even if creating or loading the ad threw
                                // above.
                                bidResponse.notifyWin();
                            } else {
                                bidResponse.notifyLoss();
                                onLoadFailure(900, "too low");
                            }
                        } else {
                            // A failed bid is reported as 997, separate from the 999 used for
                            // thrown exceptions.
                            onLoadFailure(997,  bidResponse.getErrorMessage());
                        }
                    }
                });
            });
        } catch (Exception e) {
            e.printStackTrace();
            onLoadFailure(999, e.getMessage());
        }
    }

    /**
     * Registered only from inside doLoad's bid handling, so this field is always initialised
     * before any callback can reach it.
     */
    private InterstitialAdListener adListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            onShown(currentAd);
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // onDismissed runs first, then reload() starts the next bid.
            onDismissed(currentAd);
            // Close is notified before reload() runs.
            reload();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            onLoadFailure(adError.getErrorCode(), adError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Success passes the text extracted from the ad, with "unknown" as the last argument.
            onLoadSuccess(currentAd, AdDataUtil.extractAdText(ad), "unknown");
        }

        @Override
        public void onAdClicked(Ad ad) {
            onClicked(currentAd);
        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };

}
