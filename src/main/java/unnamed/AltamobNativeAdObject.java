package unnamed;

import com.brinedor.adlib.common.NativeAdLoadListener;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.PlatformManager;

import org.json.JSONObject;

/**
 * Native ad object of every platform, paired with a NativeAdAdapter unit. The proxy is peeked with
 * getAdProxy() and consumed with markShown().
 */
public class AltamobNativeAdObject extends AdObject {

	private NativeAdLoadListener loadListener = null;

	public AltamobNativeAdObject(PlatformManager manager, JSONObject item, String logPrefix) {
		super(manager, item, logPrefix);
	}

	/**
	 * The listener also receives ads that finish loading later.
	 */
	public void setLoadListener(NativeAdLoadListener listener) {
		loadListener = listener;
	}

	/**
	 * The loaded proxy, not consumed; null when none is ready.
	 */
	public NativeAdProxy getAdProxy() {
		try {
			NativeAdAdapter adTask = (NativeAdAdapter) getAdTask();
			return adTask.peekNativeAd(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Consumes the proxy handed out by getAdProxy(): the unit drops it and reloads, and the show
	 * counts toward max_times.
	 */
	public void markShown() {
		try {
			NativeAdAdapter adTask = (NativeAdAdapter) getAdTask();
			adTask.consumeNativeAd(this);
			refreshShowCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLogAdLoaded() {
		super.onLogAdLoaded();
		if (loadListener != null) {
			NativeAdProxy proxy = getAdProxy();
			if (proxy != null && isCanShow() && loadListener.onLoaded(proxy)) {
				markShown();
			}
		}
	}

	@Override
	public void onLogAdError(int errorCode, String errorMsg) {
		super.onLogAdError(errorCode, errorMsg);
		if (loadListener != null) {
			loadListener.onFailed(errorCode, errorMsg);
		}
	}
}
