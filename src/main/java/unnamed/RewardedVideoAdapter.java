/*
 * Loads Facebook Audience Network rewarded videos through a bidding step. The constructor builds
 * one FBAdBidRequest for the app id and this adapter's id. doLoad requests a bid and handles the
 * response on the UI thread. A successful bid at or above getMinPrice replaces any previous
 * RewardedVideoAd with a new one, loaded from the bid payload, and records the price. A lower bid
 * is reported as lost and fails with code 900, and a failed bid fails with 999. A shared listener
 * turns SDK events into load, click, reward and dismiss callbacks, and each dismissal triggers
 * reload.
 */
package unnamed;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;
import com.brinedor.adlib.model.AdObject;

public class RewardedVideoAdapter
    extends RewardedVideoAdapter2
{
    /**
     * The ad created from the latest winning bid, null before the first one. Each new winning bid
     * destroys it and replaces it.
     */
    RewardedVideoAd rewardedVideoAd = null;
    /**
     * One listener instance is reused for every RewardedVideoAd created in doLoad, so callbacks
     * always report against this adapter's currentAd.
     */
    RewardedVideoAdListener rewardedVideoListener = new RewardedVideoAdListener()
    {
        @Override
        public void onError(Ad ad, AdError error)
        {
            // Passes the SDK's own error code and message through as the load failure.
            onLoadFailure(error.getErrorCode(),
                    error.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad)
        {
            // Qualified with the class name, because inside this listener the unqualified name
            // would resolve to the listener's own onAdLoaded(Ad).
            RewardedVideoAdapter.this.onAdLoaded(currentAd);
        }

        @Override
        public void onAdClicked(Ad ad)
        {
            onClicked(currentAd);
        }

        @Override
        public void onLoggingImpression(Ad ad)
        {
        }

        @Override
        public void onRewardedVideoCompleted()
        {
            // Relies on currentAd being a RewardedVideoAd2 when a rewarded video completes.
            onRewardEarned((RewardedVideoAd2) currentAd);
        }

        @Override
        public void onRewardedVideoClosed()
        {
            onDismissed(currentAd);

            // Starts a new bid and load after dismissal, so another video can be played.
            reload();
        }
    };
    private FBAdBidRequest bidRequest;
    private Context context;

    public RewardedVideoAdapter(String appId, AdObject adObject)
    {
        super(adObject);
        context = adObject.getManager().getContext();
        // Test mode follows AdSettings for the same context, so bid requests use the same mode as
        // ad loading.
        this.bidRequest = new FBAdBidRequest(context, appId, getId(),
                FBAdBidFormat.REWARDED_VIDEO).withTestMode(
                AdSettings.isTestMode(adObject.getManager().getContext()));
    }

    @Override
    protected boolean playVideoAd(RewardedVideoAd2 adObject)
    {
        try
        {
            // onShown is reported only when show() returns true. A false result or an exception
            // both give false.
            if (rewardedVideoAd != null && rewardedVideoAd.show())
            {
                onShown(adObject);
                return true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected void doLoad(AdObject adObject)
    {
        try
        {
            this.bidRequest.getFBBid(new FBAdBidRequest.BidResponseCallback()
            {
                @Override
                public void handleBidResponse(FBAdBidResponse bidResponse)
                {
                    // The bid callback may arrive on another thread, so the ad is created and
                    // loaded on the UI thread.
                    AdDispatcher.runOnUiThread(new AdDispatcher.ArgRunnable(bidResponse)
                    {
                        @Override
                        protected void run(Object arg)
                        {
                            handleResponse((FBAdBidResponse) arg);
                        }

                        protected void handleResponse(FBAdBidResponse response)
                        {
                            if (response.isSuccess())
                            {
                                double price = response.getPrice();

                                // With a minimum of 1.5, a bid of 2.0 or exactly 1.5 goes ahead,
                                // while 1.2 is reported as lost and fails with code 900.
                                if (price >= getMinPrice())
                                {
                                    try
                                    {
                                        // The previous ad is destroyed before it is replaced, so
                                        // only one instance is held.
                                        if (rewardedVideoAd != null)
                                        {
                                            rewardedVideoAd.destroy();
                                            rewardedVideoAd = null;
                                        }

                                        rewardedVideoAd = new RewardedVideoAd(context,
                                                response.getPlacementId());
                                        rewardedVideoAd.setAdListener(
                                                rewardedVideoListener);
                                        // The load result arrives through rewardedVideoListener,
                                        // as onAdLoaded or onError.
                                        rewardedVideoAd.loadAdFromBid(response.getPayload());
                                        // The price is recorded as soon as loading starts, before
                                        // the listener reports the outcome.
                                        setPrice(price);
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                        onLoadFailure(999, e.getMessage());
                                    }
                                    // The win is reported for every bid that passed the price
                                    // check.
                                    response.notifyWin();
                                }
                                else
                                {
                                    response.notifyLoss();
                                    onLoadFailure(900, "too low");
                                }
                            }
                            else
                            {
                                // A failed bid uses the error message from the response.
                                onLoadFailure(999, response.getErrorMessage());
                            }
                        }
                    });
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            onLoadFailure(999, e.getMessage());
        }
    }

    @Override
    public synchronized boolean isLoaded()
    {
        // Synchronized on this adapter. Returns true only when an ad exists and the SDK says it
        // has finished loading.
        return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded();
    }
}
