/*
 * Shows Chartboost's More Apps page for one location, which is the adapter id, using the same
 * pattern as the interstitial adapter. init adds a delegate to the shared CBAdListener, and each
 * More Apps callback acts only when its location equals getId(). doLoad caches the page and
 * showAdInternal displays it. getKey puts "_moreapps_" between the platform name and the id, so
 * that this adapter's key is distinct.
 */
package unnamed;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.chartboost.CBAdListener;

public class MoreAppsAdapter extends InterstitialAdapter2
{
    private CBAdListener listener;

    public MoreAppsAdapter(AdObject adObject, CBAdListener listener)
    {
        super(adObject);

        this.listener = listener;
    }

    @Override
    public void init()
    {
        super.init();

        // Only the More Apps callbacks are overridden, so interstitial events for the same
        // location do not reach this adapter.
        listener.addSubListener(new ChartboostDelegate()
        {
            @Override
            public void didCacheMoreApps(String location)
            {
                super.didCacheInterstitial(location);
                // The location filter keeps events for other placements away from this adapter's
                // currentAd.
                if (location.equals(getId()))
                {
                    onAdLoaded(currentAd);
                }
            }

            @Override
            public void didDisplayMoreApps(String location)
            {
                super.didDisplayInterstitial(location);
                if (location.equals(getId()))
                {
                    onShown(currentAd);
                }
            }

            @Override
            public void didClickMoreApps(String location)
            {
                super.didClickInterstitial(location);
                if (location.equals(getId()))
                {
                    onClicked(currentAd);
                }
            }

            @Override
            public void didDismissMoreApps(String location)
            {
                super.didDismissInterstitial(location);
                if (location.equals(getId()))
                {
                    onDismissed(currentAd);
                }
            }

            @Override
            public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error)
            {
                super.didFailToLoadMoreApps(location, error);
                if (location.equals(getId()))
                {
                    // The enum ordinal becomes the failure code, and its name becomes the message.
                    onLoadFailure(error.ordinal(), error.toString());
                }
            }
        });
    }

    @Override
    public String getKey()
    {
        // For example, a platform named "cb" with id "Home" gives "cb_moreapps_Home".
        return getPlatformManager().getAdPlatform().getName() + "_moreapps_" + getId();
    }

    @Override
    public void doLoad(AdObject adObject)
    {
        try
        {
            // The result arrives in didCacheMoreApps or didFailToLoadMoreApps. Only an exception
            // thrown at once is reported here, as code 999.
            Chartboost.cacheMoreApps(getId());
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
            // Returns true whenever the call does not throw. Display is reported later by
            // didDisplayMoreApps.
            Chartboost.showMoreApps(getId());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
