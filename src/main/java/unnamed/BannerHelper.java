/*
 * Keeps one LocationBanner per location and shows a banner view in one of three hosts: an
 * Activity, a window through WindowManager, or a ViewGroup. Each show records the ad, the view and
 * the host on that LocationBanner and lets it do the showing, hiding, recovering and removing. The
 * needToShow methods record a host ahead of time and mark the location to_show; toShow later asks
 * AdManageHelper to show using that host. replaceCurShowBanner takes a view from the first valid
 * pooled banner that gives one and sends serial ads through an AdGroupLoader. It then removes the
 * old banner and shows the new view in the stored host. The last location shown or recovered is
 * kept for hideBanner.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.brinedor.adlib.ADManager;
import com.brinedor.adlib.banner.BannerState;
import com.brinedor.adlib.banner.BannerType;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.common.AdManageHelper;
import com.brinedor.adlib.model.AdObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerHelper {
    /**
     * Created lazily by the first getInstance call.
     */
    private static BannerHelper instance = null;

    /**
     * The location last shown or recovered; hideBanner acts only on it.
     */
    private String location = null;

    private Map<String, LocationBanner> locationBanners = new HashMap<String, LocationBanner>();

    public static BannerHelper getInstance() {
        if (instance == null) {
            instance = new BannerHelper();
        }
        return instance;
    }

    /**
     * Every lookup, read-only queries such as isShowing included, adds an empty entry for an
     * unknown location.
     */
    private LocationBanner getOrCreateBanner(String location) {
        LocationBanner banner = locationBanners.get(location);
        if (banner == null) {
            banner = new LocationBanner();
            locationBanners.put(location, banner);
            Log.i("BannerHelper", "new location banner: " + location);
        }
        return banner;
    }

    /**
     * ad is read for logging before use, so callers must pass a non-null ad.
     */
    public void showActivityBanner(Activity activity, View view, AdObject ad) {
        if (activity == null || view == null) {
            return;
        }
        Log.i("BannerHelper", "showActivityBanner: " + ad.getLocation() + "---" + ad.getPriority());
        location = ad.getLocation();
        LocationBanner banner = getOrCreateBanner(location);
        banner.adObject = ad;
        banner.bannerType = BannerType.activity;
        banner.view = view;
        banner.activity = activity;
        banner.showAsActivity();
    }

    public void showContextBanner(Context context, View view, AdObject ad) {
        if (context == null || view == null) {
            return;
        }
        Log.i("BannerHelper", "showContextBanner: " + ad.getLocation() + "---" + ad.getPriority());

        location = ad.getLocation();
        LocationBanner banner = getOrCreateBanner(location);
        banner.adObject = ad;
        banner.bannerType = BannerType.context;
        banner.view = view;
        banner.context = context;
        // The WindowManager comes from the context given here, so the banner window belongs to
        // that context.
        banner.windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        banner.showAsContext();
    }

    public void showViewGroupBanner(ViewGroup parent, View view, AdObject ad) {
        if (parent == null || view == null) {
            return;
        }

        Log.i("BannerHelper", "showViewGroupBanner: " + ad.getLocation() + "---" + ad.getPriority());

        location = ad.getLocation();
        LocationBanner banner = getOrCreateBanner(location);
        banner.adObject = ad;
        banner.bannerType = BannerType.parent;
        banner.view = view;
        banner.parent = parent;
        banner.showAsParent();
    }

    /**
     * Returns false when banners are disabled, or when no valid banner in the pool produced a
     * view.
     */
    public boolean replaceCurShowBanner(Context context, String location) {
        boolean result = false;
        if (!ADManager.getInstance().isAdEnable(AdKind.banner)) {
            return result;
        }

        Log.i("BannerHelper", "replaceCurShowBanner: " + location);

        // A fresh loader per call, so its serial queues hold only the ads from this call.
        AdGroupLoader loader = new AdGroupLoader(location);
        List<BannerAd> bannerAds = AdPool.getBanners(location);
        View adView = null;
        BannerAd adObject = null;
        // Ads are tried in the order AdPool returns them; the first valid ad that yields a view
        // becomes the one shown.
        for (BannerAd ad : bannerAds) {
            if (ad.isValid()) {
                if (adView == null) {
                    adView = ad.showBanner(context);
                    if (adView != null) {
                        adObject = ad;
                        String platform = ad.getPlatform().getName();
                        // With low-ad caching on both globally and for this location, the loop
                        // keeps going after a view is found, so later ads are still queued or
                        // loaded. Otherwise it stops at the first view.
                        if (!AdConfigStore.getInstance(context).isEnableCacheLowAd() || !AdConfigStore.getInstance(context).isEnableCacheLowAdFor(location)) {
                            break;
                        }
                    }
                } else if (ad.isSerial()) {
                    // Once a view is in hand, further valid ads are queued only if serial; valid
                    // non-serial ones are left as they are.
                    loader.addAd(ad);
                }
            } else {
                // Invalid ads are reloaded: serial ones through the group loader, others directly.
                if (ad.isSerial()) {
                    loader.addAd(ad);
                } else {
                    ad.loadAd();
                }
            }
        }
        if (adView != null) {
            // removeBanner keeps the map entry, so the lookup below returns the same
            // LocationBanner, and its host from the earlier show is reused for the new view.
            removeBanner(location);
            LocationBanner container = getOrCreateBanner(location);
            switch (container.bannerType) {
                case activity:
                    showActivityBanner(container.activity, adView, adObject);
                    break;
                case parent:
                    showViewGroupBanner(container.parent, adView, adObject);
                    break;
                case context:
                    showContextBanner(container.context, adView, adObject);
                    break;
            }
            result = true;
        }

        return result;
    }

    /**
     * Does nothing until some location has been shown or recovered.
     */
    public void hideBanner() {
        if (location != null) {
            Log.i("BannerHelper", "hideBanner: current=" + location);
            LocationBanner banner = getOrCreateBanner(location);
            banner.hideBanner();
        }
    }

    public boolean recoveryBanner(String location) {
        this.location = location;
        LocationBanner banner = getOrCreateBanner(location);
        boolean r = banner.recover();
        Log.i("BannerHelper", "recoveryBanner: " + location + " return " + r);
        return r;
    }

    public void removeBanner(String location) {
        Log.i("BannerHelper", "removeBanner: " + location);
        LocationBanner banner = getOrCreateBanner(location);
        banner.remove();
    }

    /**
     * Each banner is removed but its entry stays in the map, so later shows at that location reuse
     * the recorded host.
     */
    public void clearAllBanners() {
        Log.i("BannerHelper", "clearAllBanner: ");
        for (String location : locationBanners.keySet()) {
            LocationBanner banner = locationBanners.get(location);
            banner.remove();
        }
    }

    public boolean isShowing(String location) {
        LocationBanner banner = getOrCreateBanner(location);
        return banner.state == BannerState.showing;
    }

    public boolean isToShow(String location) {
        LocationBanner banner = getOrCreateBanner(location);
        return banner.state == BannerState.to_show;
    }

    /**
     * 需要显示该banner
     */
    public void needToShowActivityBanner(Activity activity, String location) {
        LocationBanner adBanner = getOrCreateBanner(location);
        adBanner.bannerType = BannerType.activity;
        adBanner.activity = activity;
        // to_show only records intent; toShow or a later show call does the showing.
        adBanner.state = BannerState.to_show;
        Log.i("BannerHelper", "needToShowActivityBanner: " + location);
    }

    public void needToShowContextBanner(Context context, String location) {
        LocationBanner adBanner = getOrCreateBanner(location);
        adBanner.bannerType = BannerType.context;
        adBanner.context = context;
        adBanner.state = BannerState.to_show;
        Log.i("BannerHelper", "needToShowContextBanner: " + location);
    }

    public void needToShowViewGroupBanner(ViewGroup group, String location) {
        LocationBanner adBanner = getOrCreateBanner(location);
        adBanner.bannerType = BannerType.parent;
        adBanner.parent = group;
        adBanner.state = BannerState.to_show;
        Log.i("BannerHelper", "needToShowViewGroupBanner: " + location);
    }

    /**
     * Shows banners only while they are enabled. When they are disabled, any banner at the location is
     * removed instead.
     */
    public void toShow(AdManageHelper manageHelper, String location) {
        Log.i("BannerHelper", "toShow: " + location);
        if (!ADManager.getInstance().isAdEnable(AdKind.banner)) {
            removeBanner(location);
            return;
        }
        LocationBanner banner = getOrCreateBanner(location);
        switch (banner.bannerType) {
            case activity:
                manageHelper.showBanner(location);
                break;
            case parent:
                manageHelper.showBanner(banner.parent, location);
                break;
            case context:
                manageHelper.showBanner(banner.context, location);
                break;
        }
    }

    /**
     * Only a strictly higher priority replaces: with the current ad at 5, a new ad at 5 returns
     * false and one at 6 returns true.
     */
    public boolean canReplace(AdObject newAd) {

        LocationBanner banner = getOrCreateBanner(newAd.getLocation());

        return banner.adObject == null
                || newAd.getPriority() > banner.adObject.getPriority();
    }

    /**
     * Converts the screen height to dp and picks a size: for example 1920 px at density 3.0 is 640
     * dp, giving 50. Up to 400 dp gives 32, over 720 dp gives 90, and a null context gives 50.
     */
    public static int getBannerHeight(Context context) {
        int height = 50;
        if (context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            float density = dm.density;
            int screenHeightDp = (int) (dm.heightPixels / density);
            if (screenHeightDp <= 400) {
                height = 32;
            } else if (screenHeightDp > 400 && screenHeightDp <= 720) {
                height = 50;
            } else if (screenHeightDp > 720) {
                height = 90;
            }
        }
        return height;
    }
}
