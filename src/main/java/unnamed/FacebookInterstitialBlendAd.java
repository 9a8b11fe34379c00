/*
 * Picks, once per cache key, between a native full-screen interstitial and a standard
 * interstitial, and keeps the chosen one as an inner AdObject. The choice is stored in
 * AdConfigStore, so later constructions with the same key reuse it instead of drawing again.
 */
package unnamed;

import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.PlatformManager;
import com.brinedor.adlib.platforms.facebook.FbInterstitialAdActivity;

import org.json.JSONObject;

public class FacebookInterstitialBlendAd extends AdObject {

    private AdObject adObject;//代理一个广告

    private boolean isNativeBlend = false;//代理广告是否是一个原生全屏广告

    public FacebookInterstitialBlendAd(PlatformManager manager, JSONObject jsonObject) {
        super(manager, jsonObject, "facebook_interstitial_blend_");

        String kind_key = getCacheKey() + "_blend_kind";
        // -1 means no choice has been stored yet for this key.
        int val = AdConfigStore.getInstance(manager.getContext()).getInt(kind_key, -1);

        if (val == -1) {
            double r = Math.random();
            // With a probability of 0.3, a draw of 0.25 gives 0 (native) and a draw of 0.7 gives 1
            // (standard); the stored value fixes the branch from then on.
            val = r < getProbability() ? 0 : 1;
            AdConfigStore.getInstance(manager.getContext()).put(kind_key, val);
        }

        if (val == 0) {
            isNativeBlend = true;
            adObject = new NativeInterstitialAd(manager,
                    jsonObject, "facebook_interstitial_blend_native_", FbInterstitialAdActivity.class);
        } else {
            adObject = new InterstitialAd2(manager,
                    jsonObject, "facebook_interstitial_blend_inter_");
        }
    }

    public AdObject getAdObject() {
        return adObject;
    }

    public boolean isNativeBlend() {
        return isNativeBlend;
    }
}
