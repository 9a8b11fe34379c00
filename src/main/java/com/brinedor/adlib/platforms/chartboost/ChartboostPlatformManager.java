/*
 * Connects the Chartboost SDK to the library's platform manager. init reads the app id and
 * signature and creates the one CBAdListener that all adapters share. On the first onCreate the
 * SDK starts with those credentials and that delegate, so init must run before the first onCreate.
 * makeAd turns a JSON ad description into an adapter and object pair, deferring when there is no
 * activity, and the lifecycle overrides pass each activity event on to the SDK.
 */
package com.brinedor.adlib.platforms.chartboost;

import android.app.Activity;
import android.os.Bundle;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.APlatformManager;
import com.brinedor.adlib.platforms.AdPlatform;

import org.json.JSONObject;

import unnamed.AdConfigStore;
import unnamed.AdUnit;
import unnamed.InterstitialAd2;
import unnamed.InterstitialAdapter;
import unnamed.MoreAppsAdapter;

public class ChartboostPlatformManager extends
		APlatformManager {
	/**
	 * The shared fan-out delegate, created in init. It is given to the SDK on the first onCreate
	 * and to each adapter built in makeAd.
	 */
	private CBAdListener delegate = null;
	public static final String KEY_APP_ID = "chartboost_appId";
	public static final String KEY_APP_SIGNATURE = "chartboost_appSignature";
	private String appId;
	private String appSignature;
	/**
	 * Keeps SDK start-up to one run per manager, even though onCreate runs for every activity.
	 */
	private boolean isInit = false;
	public enum CBAdKind {
		interstitial, in_play, more_apps,reward_video
	}

	@Override
	public boolean isSdkValid() {
		try {
			// Catching Throwable also covers linkage errors such as NoClassDefFoundError, which
			// occur when the SDK classes are absent at run time.
			Class.forName(Chartboost.class.getName());
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public String getSDKVersion() {
		if(isSdkValid()){
			return Chartboost.getSDKVersion();
		}
		return super.getSDKVersion();
	}

	@Override
	public void init(InitOptions option) {
		super.init(option);
		delegate = new CBAdListener();
		Bundle bundle = AdConfigStore.getInstance(option.getContext()).getPlatformConfigBundle(
				getAdPlatform());
		// The stored config is used only when it has an app id; otherwise the code-supplied config
		// replaces it, even if that is null.
		if(bundle == null || !bundle.containsKey(KEY_APP_ID)){
			//使用代码配置的。
			bundle = option.getPlatformConfig(getAdPlatform());
		}
		
		if (bundle != null) {
			// Both keys must be present. With only one of them, neither field is set and both stay
			// null.
			if (bundle.containsKey(KEY_APP_ID)
					&& bundle.containsKey(KEY_APP_SIGNATURE)) {
				this.appId = bundle.getString(KEY_APP_ID);
				this.appSignature = bundle.getString(KEY_APP_SIGNATURE);
			}
		}
	}

	@Override
	public AdPlatform getAdPlatform() {
		return AdPlatform.chart_boost;
	}

	@Override
	public void makeAd(JSONObject jsonObject, AdKind adKind,
			String platformAdKind) {
		try {
			AdUnit adUnit = null;

			
			// No ad is built without a current activity; the description goes to
			// delayMakeAdToActivityCreate instead.
			if (getActivity() == null) {
				delayMakeAdToActivityCreate(jsonObject);
			} else {
				AdObject adObject = null;
				// valueOf throws IllegalArgumentException for an unknown kind, which the catch
				// below prints, so nothing is saved. For in_play and reward_video, adUnit and
				// adObject stay null when passed to saveAdData.
				CBAdKind cbAdKind = CBAdKind.valueOf(platformAdKind);
				switch (cbAdKind) {
				case interstitial:
					adObject = new InterstitialAd2(this, jsonObject,
							"chartboost_interstitial_");
					adUnit = new InterstitialAdapter(adObject,delegate);
					break;
				case more_apps:
					adObject = new InterstitialAd2(this, jsonObject,
							"chartboost_interstitial_");
					adUnit = new MoreAppsAdapter(adObject,delegate);
					break;
				case reward_video:
					break;
				default:

					break;
				}

				saveAdData(adUnit, adObject);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Activity activity) {
		if(!isInit){
			// appId and appSignature are still null here if init found no complete config.
			Chartboost.startWithAppId(activity, this.appId, this.appSignature);
			Chartboost.setDelegate(delegate);
			Chartboost.setLoggingLevel(CBLogging.Level.ALL);
			isInit = true;
		}
		Chartboost.onCreate(activity);
		super.onCreate(activity);
	}
	@Override
	public void onStart(Activity activity) {
		super.onStart(activity);
		Chartboost.onStart(activity);
	}

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		Chartboost.onResume(activity);
	}
	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		Chartboost.onPause(activity);
	}
	@Override
	public void onStop(Activity activity) {
		super.onStop(activity);
		Chartboost.onStop(activity);
	}
	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
		Chartboost.onDestroy(activity);
	}
	@Override
	public boolean onBackPressed(Activity activity) {
		// The result comes only from Chartboost; the value returned by super is ignored.
		super.onBackPressed(activity);
		return Chartboost.onBackPressed();
	}
}
