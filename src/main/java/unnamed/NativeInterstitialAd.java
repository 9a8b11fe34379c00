/*
 * Shows a native ad as an interstitial by opening an activity that displays it. showAd takes the
 * ad with takeNativeAdForInterstitial, which leaves the adapter marked as displaying. It passes
 * this object to the activity as its display listener, and the dismiss callback calls clearAd,
 * which frees the adapter to load and hand out again. The activity class comes from a weighted
 * random pick in the extension JSON, then the per-platform config, and last the class given to the
 * constructor.
 */
package unnamed;

import android.content.Context;

import com.brinedor.adlib.common.NativeInterstitialAdDisplayListener;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.PlatformManager;
import com.brinedor.adlib.ui.BaseInterstitialActivity;
import com.brinedor.adlib.ui.InterstitialAdActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeInterstitialAd extends InterstitialAd2
		implements NativeInterstitialAdDisplayListener {

	/**
	 * Last fallback activity class, used only when neither the config pick nor the store gives
	 * one.
	 */
	Class<? extends BaseInterstitialActivity> activityClass;

	public NativeInterstitialAd(PlatformManager manager, JSONObject data,
								String logPrefix, Class<? extends BaseInterstitialActivity> clazz) {
		super(manager, data, logPrefix);
		activityClass = clazz;
	}

	protected NativeAdProxy requestNativeAd() {
		NativeAdProxy nativeAd = null;
		try {
			NativeAdAdapter adTask = (NativeAdAdapter) getAdTask();
			if (shouldSkipShow()) {
				// A skipped show clears the held ad, which also resets the adapter's displaying
				// flag and reloads.
				adTask.clearAd();
				return null;
			}
			nativeAd = adTask.takeNativeAdForInterstitial(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nativeAd;
	}

	@Override
	public void onInterstitialDisplayed(NativeAdProxy nativeAdProxy) {
		//Nothing to do
	 }

	@Override
	public void onInterstitialDismissed(NativeAdProxy nativeAdProxy) {
		try {
			NativeAdAdapter adTask = (NativeAdAdapter) getAdTask();
			// Without this call the adapter would stay displaying and refuse every further native
			// hand-out.
			adTask.clearAd();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean showAd(Context context) {
		boolean result = false;
		try {
			NativeAdProxy nativeAd = requestNativeAd();
			if (nativeAd != null) {
				Class<? extends BaseInterstitialActivity> clazz = pickActivityClass();
				if (clazz == null) {
					clazz = AdConfigStore.getInstance(getManager().getContext())
										.getNativeInterstitialActivity(getPlatform());
				}
				result = InterstitialAdActivity.show(context,
										(clazz != null ? clazz : activityClass), nativeAd, this);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}

	//配置控制项
	private Class<? extends BaseInterstitialActivity> pickActivityClass() {
		JSONObject ext = getExtensionJson();
		try {
			if (ext != null) {
				JSONArray activities = getExtensionJson().getJSONArray("interstitial_activity");
				// Same weighted scheme as the banner view pick. With probabilities 0.5 and 0.5, r
				// = 0.7 picks the second entry. Sums below 1 leave a range of r where null is
				// returned.
				double r = Math.random();
				double acc = 0;
				Class<? extends BaseInterstitialActivity> activityClz = null;
				for (int i = 0; i < activities.length(); i++) {
					JSONObject item = activities.getJSONObject(i);
					acc += item.getDouble("probability");
					if (r < acc) {
						try {
							activityClz = (Class<? extends BaseInterstitialActivity>)
									Class.forName(item.getString("class_name"));
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
						break;
					}
				}
				if (activityClz != null && BaseInterstitialActivity.class.isAssignableFrom(activityClz)) {
					return activityClz;
				}
			}
		} catch (Exception e){
		}
		return null;
	}
}
