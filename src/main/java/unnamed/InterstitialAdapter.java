/*
 * Shows Chartboost interstitials for one location, which is the adapter id. init adds a delegate
 * to the shared CBAdListener, and every callback acts only when its location equals getId().
 * doLoad caches the interstitial, and the delegate reports it as loaded, shown, clicked, dismissed
 * or failed. showAdInternal asks Chartboost to display it.
 */
package unnamed;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.chartboost.CBAdListener;

public class InterstitialAdapter extends InterstitialAdapter2
{
    private CBAdListener listener;

    public InterstitialAdapter(AdObject adObject, CBAdListener listener)
    {
        super(adObject);

        this.listener = listener;
    }

    @Override
    public void init()
    {
        super.init();

        // Registered after the base init. Callbacks for other locations still reach the superclass
        // and are otherwise ignored.
        listener.addSubListener(new ChartboostDelegate()
        {
            @Override
            public void didCacheInterstitial(String location)
            {
                super.didCacheInterstitial(location);
                // Chartboost reports every location through one delegate, so this check keeps
                // other placements' events out of this adapter.
                if (location.equals(getId()))
                {
                    onAdLoaded(currentAd);
                }
            }

            @Override
            public void didDisplayInterstitial(String location)
            {
                super.didDisplayInterstitial(location);
                if (location.equals(getId()))
                {
                    onShown(currentAd);
                }
            }

            @Override
            public void didClickInterstitial(String location)
            {
                super.didClickInterstitial(location);
                if (location.equals(getId()))
                {
                    onClicked(currentAd);
                }
            }

            @Override
            public void didDismissInterstitial(String location)
            {
                super.didDismissInterstitial(location);
                if (location.equals(getId()))
                {
                    onDismissed(currentAd);
                }
            }

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error)
            {
                super.didFailToLoadInterstitial(location, error);
                if (location.equals(getId()))
                {
                    // The error's enum ordinal becomes the failure code, and its name becomes the
                    // message.
                    onLoadFailure(error.ordinal(), error.toString());
                }
            }
        });
    }

    @Override
    public void doLoad(AdObject adObject)
    {
        try
        {
            // Caching is asynchronous: success or failure arrives in didCacheInterstitial or
            // didFailToLoadInterstitial.
            Chartboost.cacheInterstitial(getId());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            onLoadFailure(999, e.getMessage());
        }
    }

    @Override
    public boolean showAdInternal(AdObject adObject)
    {
        try
        {
            // Returns true whenever the call does not throw. didDisplayInterstitial confirms the
            // display later.
            Chartboost.showInterstitial(getId());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
