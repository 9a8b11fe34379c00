/*
 * Loads a bid-based Facebook banner. The constructor builds a bid request whose size follows the
 * banner height. doLoad() asks for a bid and handles the answer on the UI thread: at or above the
 * minimum price it replaces the AdView, loads it from the bid payload, records the price and
 * notifies a win; otherwise it notifies a loss. The AdView's listener reports load, click and
 * error. A global-layout listener reports shown while the view has a parent and destroys it once
 * it has none.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;
import com.brinedor.adlib.model.AdObject;

public class BidFbBannerAd extends BannerAdapter implements ViewTreeObserver.OnGlobalLayoutListener, AdListener {


    private FBAdBidRequest bidRequest;
    private AdView adView;
    private Context context;

    public BidFbBannerAd(String appId, AdObject adObject) {
        super(adObject);
        this.context = adObject.getManager().getContext();
        // A banner height of exactly 90 selects the 90 format; any other value, such as 50,
        // selects 50.
        bidRequest = new FBAdBidRequest(context, appId, getId(), BannerHelper.getBannerHeight(context) == 90 ? FBAdBidFormat.BANNER_HEIGHT_90:FBAdBidFormat.BANNER_HEIGHT_50)
                .withTestMode(AdSettings.isTestMode(adObject.getManager().getContext()));
    }

    @Override
    protected View createBannerView(AdObject adObject) {
        // Returns whatever AdView the latest winning bid built, which is null before any win.
        return adView;
    }

    @Override
    protected void doLoad(AdObject adObject) {
        try {
            bidRequest.getFBBid(bidResponse -> {
                // The response is handed over through ArgRunnable so that creating and destroying
                // the AdView happens on the UI thread.
                AdDispatcher.runOnUiThread(new AdDispatcher.ArgRunnable(bidResponse) {
                    @Override
                    public void run(Object object) {
                        onBidResponse((FBAdBidResponse) object);
                    }

                    public void onBidResponse(FBAdBidResponse bidResponse) {
                        if (bidResponse.isSuccess()) {
                            double price = bidResponse.getPrice();
                            // E.g. with a minimum of 0.5, a price of 0.7 loads the banner, while
                            // 0.3 sends notifyLoss and fails with code 900.
                            if (price >= getMinPrice()) {
                                if (adView != null) {
                                    // The previous banner is destroyed first, so at most one
                                    // AdView is held.
                                    adView.destroy();
                                    adView = null;
                                }

                                try {
                                    adView = new AdView(context, bidResponse.getPlacementId(), BannerHelper.getBannerHeight(context) == 90 ? AdSize.BANNER_HEIGHT_90:AdSize.BANNER_HEIGHT_50);
                                    adView.setAdListener(BidFbBannerAd.this);
                                    adView.getViewTreeObserver().addOnGlobalLayoutListener(BidFbBannerAd.this);
                                    adView.loadAdFromBid(bidResponse.getPayload());

                                    // The price is recorded only if loadAdFromBid did not throw;
                                    // success itself arrives later in onAdLoaded.
                                    setPrice(price);
                                } catch (Throwable t) {
                                    t.printStackTrace();

                                    onLoadFailure(999, t.getMessage());
                                }

                                // The win is notified even when building the AdView threw above.
                                bidResponse.notifyWin();
                            } else {
                                bidResponse.notifyLoss();
                                onLoadFailure(900, "too low");
                            }
                        } else {
                            onLoadFailure(999, bidResponse.getErrorMessage());
                        }
                    }
                });
            });
        } catch (Exception e) {
            e.printStackTrace();
            onLoadFailure(999, e.getMessage());
        }
    }

    //adView listener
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

    @Override
    public void onGlobalLayout() {
        if (adView != null) {
            // A banner without a parent is no longer shown and gets released
            if (adView.getParent() != null) {
                // With a parent, the view is kept under observation and shown is reported.
                keepWindowObserver(adView);
                onShown(currentAd);
            } else {
                destroyAd(currentAd);
            }
        }
    }


    @Override
    protected void destroyAd(AdObject adObject) {
        // Nulling the field makes later onGlobalLayout calls skip their work, since they check
        // adView first.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        super.destroyAd(adObject);
    }
}
