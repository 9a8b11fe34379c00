/*
 * Registers the CloudMobi SDK as an ad platform and builds its ads. makeAd maps the platform kind
 * string to a MobiAdKind, pairs an ad object with an adapter using a separate key prefix for each
 * kind, and passes both to saveAdData. Unlike the Chartboost manager, it needs no activity and
 * keeps no state of its own.
 */
package com.brinedor.adlib.platforms.cloudmobi;

import com.cloudtech.ads.config.Const;
import com.cloudtech.ads.core.CTService;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.APlatformManager;
import com.brinedor.adlib.platforms.AdPlatform;

import org.json.JSONObject;

import unnamed.AdUnit;
import unnamed.AltamobNativeAdObject;
import unnamed.BannerAd;
import unnamed.BannerNativeAdapter;
import unnamed.CloudTechNativeAd;
import unnamed.CtInterstitialAdapter;
import unnamed.CtProxyNativeAdapter;
import unnamed.InterstitialAd2;
import unnamed.NativeBannerAdapter;
import unnamed.NativeInterstitialAd;

public class CMobiPlatformManager extends APlatformManager {
	public static final String KEY_APP = "appKey";
	@Override
	public boolean isSdkValid() {
		try {
			Class.forName(CTService.class.getName());
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}
	@Override
	public String getSDKVersion() {
		// getSDKVersion calls Const only after this class check succeeds, so it does not reach SDK
		// code when the SDK is missing.
		if(isSdkValid()){
			return Const.getVersionNumber();
		}
		return super.getSDKVersion();
	}

	@Override
	public AdPlatform getAdPlatform() {
		return AdPlatform.cloudmobi;
	}

	@Override
	public void makeAd(JSONObject jsonObject, AdKind adKind, String platformAdKind) {
		try {
			AdObject adObject = null;

			AdUnit adUnit = null;

			// platformAdKind must match a constant name exactly, for example "banner_native". Any
			// other name makes valueOf throw, which the catch below prints, and nothing is saved.
			MobiAdKind mobiAdKind = MobiAdKind.valueOf(platformAdKind);
			switch (mobiAdKind) {
				case interstitial:
					adObject = new InterstitialAd2(this,jsonObject, "cmobi_interstitial_");
					adUnit = new CtInterstitialAdapter(adObject);
					break;
				case interstitial_native:
					// This is the only kind that takes an activity class:
					// CMobiInterstitialAdActivity renders the native interstitial.
					adObject = new NativeInterstitialAd(this, jsonObject, "cmobi_interstitial_native_",CMobiInterstitialAdActivity.class);
					adUnit = new CtProxyNativeAdapter(adObject);
					break;
				case banner:
					adObject = new BannerAd(this, jsonObject, "cmobi_banner_");
					adUnit = new BannerNativeAdapter(adObject);
					break;
				case banner_native:
					adObject = new NativeBannerAdapter(this, jsonObject, "cmobi_banner_native_");
					adUnit = new CtProxyNativeAdapter(adObject);
					break;
				// native_ad and normal_native build the same object type but differ in adapter:
				// the proxy adapter here, and CloudTechNativeAd for normal_native.
				case native_ad:
					adObject = new AltamobNativeAdObject(this, jsonObject, "cmobi_native_");
					adUnit = new CtProxyNativeAdapter(adObject);
					break;
				case normal_native:
					adObject = new AltamobNativeAdObject(this, jsonObject, "cmobi_normal_native_");
					adUnit = new CloudTechNativeAd(adObject);
					break;
			}

			saveAdData(adUnit, adObject);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * The constant names are the only strings makeAd accepts as platformAdKind, so renaming one
	 * changes which input strings are valid.
	 */
	enum MobiAdKind{
		interstitial,interstitial_native,banner,banner_native,normal_native,native_ad
	}

}
