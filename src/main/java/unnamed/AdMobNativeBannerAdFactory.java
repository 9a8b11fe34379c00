/*
 * Supplies the AdMob native banner view: createNativeBannerView returns an AdMobNativeBannerView
 * on the base class's context, while platform manager, config and id pass unchanged to
 * NativeBannerAd.
 */
package unnamed;

import com.brinedor.adlib.platforms.PlatformManager;
import com.brinedor.adlib.ui.views.BaseNativeBannerView;

import org.json.JSONObject;

public class AdMobNativeBannerAdFactory extends NativeBannerAd {
    public AdMobNativeBannerAdFactory(PlatformManager platformManager, JSONObject config, String adId) {
        super(platformManager, config, adId);
    }

    @Override
    protected BaseNativeBannerView createNativeBannerView() {
        return new AdMobNativeBannerView(getContext());
    }
}
