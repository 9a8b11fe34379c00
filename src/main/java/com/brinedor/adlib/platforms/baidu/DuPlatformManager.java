/*
 * Connects the DU ad SDK, registered as the baidu platform, to the platform-manager contract. init
 * looks for a config bundle holding KEY_JSON and initializes the SDK with a JSON string. That
 * string comes from AdConfigStore when one is stored, and from the bundle otherwise. makeAd builds
 * one of four handled kinds, then reloads configJson from the store and checks that the ad's id is
 * listed under "native". An unlisted id is appended, and the SDK is re-initialized with the
 * enlarged JSON, which is then stored for later calls.
 */
package com.brinedor.adlib.platforms.baidu;

import android.os.Bundle;

import com.duapps.ad.base.DuAdNetwork;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.APlatformManager;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.utils.jsonparse.JSONUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdConfigStore;
import unnamed.AdUnit;
import unnamed.AltamobNativeAdObject;
import unnamed.BaiduInterstitialAd;
import unnamed.BaiduNativeAd;
import unnamed.InterstitialAd2;
import unnamed.NativeBannerAd;
import unnamed.NativeInterstitialAd;

public class DuPlatformManager extends APlatformManager {
    /**
     * Names must equal the kind strings, because makeAd resolves them with valueOf.
     */
    enum DuAdKind {
        interstitial, interstitial_native, native_ad, banner_native, banner
    }

    public static final String KEY_JSON = "baiduConfigJson";

    /**
     * Starts as an empty object so makeAd can read "native" even if init never parsed a config.
     */
    private JSONObject configJson = new JSONObject();

    @Override public boolean isSdkValid() {
        boolean is_valid = false;
        try {
            Class.forName(DuAdNetwork.class.getName());
            is_valid = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return is_valid;
    }

    @Override public void init(InitOptions initOptions) {
        super.init(initOptions);
        Bundle extras = AdConfigStore.getInstance(initOptions.getContext()).getPlatformConfigBundle(getAdPlatform());
        // The stored bundle wins; the one from InitOptions is used only when the stored bundle
        // lacks the key.
        if (extras == null || !extras.containsKey(KEY_JSON))
            extras = initOptions.getPlatformConfig(getAdPlatform());
        // If neither bundle holds the key, the SDK is not initialized here and configJson keeps
        // its value.
        if (extras == null || !extras.containsKey(KEY_JSON))
            return;
        try {
            // The bundle only has to contain the key; its string is used only when the store
            // returns null.
            String json = AdConfigStore.getInstance(initOptions.getContext()).getBaiduConfig();
            if (json == null)
                json = extras.getString(KEY_JSON);
            // Parsing before DuAdNetwork.init means malformed JSON throws here, so the SDK is not
            // initialized with it.
            configJson = new JSONObject(json);
            DuAdNetwork.init(getContext(), json);
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    @Override public AdPlatform getAdPlatform() {
        return AdPlatform.baidu;
    }

    @Override public void makeAd(JSONObject jsonItem, AdKind kind, String kind_string) {
        try {
            DuAdKind localKind = DuAdKind.valueOf(kind_string);
            AdUnit unit_obj = null;
            AdObject ad_core_obj = null;
            switch (localKind) {
                case interstitial:
                    ad_core_obj = new InterstitialAd2(this, jsonItem, "baidu_interstitial_");
                    unit_obj = new BaiduInterstitialAd(ad_core_obj);
                    break;
                case interstitial_native:
                    ad_core_obj = new NativeInterstitialAd(this, jsonItem, "baidu_interstitial_native_", DuInterstitialAdActivity.class);
                    unit_obj = new BaiduNativeAd(ad_core_obj);
                    break;
                case banner_native:
                    ad_core_obj = new NativeBannerAd(this, jsonItem, "baidu_banner_native_");
                    unit_obj = new BaiduNativeAd(ad_core_obj);
                    break;
                case native_ad:
                    ad_core_obj = new AltamobNativeAdObject(this, jsonItem, "baidu_native_");
                    unit_obj = new BaiduNativeAd(ad_core_obj);
                    break;
            }
            // Only the four kinds with a case set ad_core_obj, so only they go through placement
            // registration.
            if(ad_core_obj != null) {
                try {
                    // Reloading from the store picks up ids saved by earlier makeAd calls; a parse
                    // failure leaves the previous configJson in place.
                    String json = AdConfigStore.getInstance(getContext()).getBaiduConfig();
                    if (json != null) {
                        configJson = new JSONObject(json);
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                }
                // A config with no "native" array starts an empty one, which the id below joins.
                JSONArray array = JSONUtils.getJSONArray(configJson, "native", new JSONArray());
                boolean id_found = false;
                for (int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject pid = array.getJSONObject(i);
                        // Entries without "pid" compare as ""; the match ignores case, so an id
                        // "AbC" matches a pid "abc".
                        String pid_str = JSONUtils.getString(pid, "pid", "");
                        if(pid_str.equalsIgnoreCase(ad_core_obj.getId()))
                        {
                            id_found = true;
                            break;
                        }
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }
                }
                // Register a placement id missing from the native config and re-init the SDK with it
                if(id_found == false)
                {
                    try {
                        // For an id of 123 the entry becomes {"pid":"123","fbids":["x_x"]}.
                        String pid_item = "{\"pid\":\"" + ad_core_obj.getId() + "\",\"fbids\":[\"x_x\"]}";
                        JSONObject pid = new JSONObject(pid_item);
                        array.put(pid);
                        // Putting the array back attaches it even when it was the empty default
                        // created above.
                        configJson.put("native",array);
                        String json = configJson.toString();
                        // The SDK is re-initialized before the JSON is stored, and storing it lets
                        // the reload on the next makeAd call find this id.
                        DuAdNetwork.init(getContext(), json);
                        AdConfigStore.getInstance(getContext()).setBaiduConfig(json);
                    }catch (JSONException je)
                    {
                        je.printStackTrace();
                    }
                }
            }
            saveAdData(unit_obj, ad_core_obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
