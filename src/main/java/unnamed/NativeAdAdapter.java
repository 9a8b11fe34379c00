/*
 * Holds the native ad a platform subclass loaded and hands it to banners and interstitials. A
 * subclass stores a new proxy through bindNativeAd, which also reports the load and routes
 * display, click and dismiss events to reports. Banners take the ad with showNativeAd, or with
 * peekNativeAd followed by consumeNativeAd; both paths drop it and reload. Interstitials take it
 * with takeNativeAdForInterstitial and must call clearAd afterwards. Until then isDisplaying stays
 * true and showNativeAd, peekNativeAd and takeNativeAdForInterstitial return null.
 */
package unnamed;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.nativead.NativeAdListener;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.PlatformManager;

/**
 * Native unit holding at most one loaded proxy; interstitialDisplaying is set only by interstitial use.
 */
public abstract class NativeAdAdapter extends AdUnit {
	private NativeAdProxy nativeAdProxy = null;
	private boolean interstitialDisplaying = false;

	public NativeAdAdapter(PlatformManager manager, String id) {
		super(manager, AdKind.native_ad, id);
	}

	public NativeAdAdapter(AdObject ao) {
		this(ao.getManager(), ao.getId());
		addAdObject(ao);
	}

	/**
	 * Only the interstitial flag counts, so handing a proxy to a banner never marks the unit as
	 * displaying.
	 */
	@Override
	public synchronized boolean isDisplaying() {
		return interstitialDisplaying;
	}

	/**
	 * If isLoaded is true but no proxy is stored, setAdObject throws, the exception is caught and
	 * null is returned.
	 */
	public NativeAdProxy showNativeAd(AdObject ao) {
		NativeAdProxy nap = null;
		if (isLoaded() && !isDisplaying()) {
			try {
				ao.onLogAdShow();

				nativeAdProxy.setAdObject(ao);
				nap = nativeAdProxy;
				nativeAdProxy = null;

				reload();
			} catch (Exception e) {
				e.printStackTrace();
				nap = null;
			}
		}
		return nap;
	}

	/**
	 * Keeps the proxy and sets interstitialDisplaying, so the unit will not give it out again until
	 * clearAd().
	 */
	public NativeAdProxy takeNativeAdForInterstitial(AdObject ao) {
		NativeAdProxy nap = null;
		if (isLoaded() && !isDisplaying()) {
			try {
				ao.onLogAdShow();
				interstitialDisplaying = true;

				nativeAdProxy.setAdObject(ao);
				nap = nativeAdProxy;

				//插屏对象消耗，不需要更新
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nap;
	}

	/**
	 * Neither logs a show nor drops the proxy; consumeNativeAd does both once the caller really
	 * uses the ad.
	 */
	public NativeAdProxy peekNativeAd(AdObject ao) {
		NativeAdProxy nap = null;
		if (isLoaded() && !isDisplaying()) {

			if (nativeAdProxy != null) {
				nativeAdProxy.setAdObject(ao);
			}
			nap = nativeAdProxy;
		}
		return nap;
	}

	/**
	 * Runs without the loaded or displaying checks and clears whatever proxy is held.
	 */
	public void consumeNativeAd(AdObject ao) {
		try {
			ao.onLogAdShow();

			nativeAdProxy = null;

			reload();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends an interstitial hand-out. It is also used when a show is skipped, to throw the held ad
	 * away and load again.
	 */
	public void clearAd() {
		interstitialDisplaying = false;
		nativeAdProxy = null;
		reload();
	}

	protected NativeAdProxy getNativeAdProxy() {
		return nativeAdProxy;
	}


	@Override
	protected int getDefaultCacheInterval() {
		return 60000;
	}

	protected synchronized void bindNativeAd(NativeAdProxy nap) {
		bindNativeAd(nap, null);
	}

	/**
	 * The proxy is stored before the load is reported. The listener gets the report id as read at
	 * bind time, so events from this ad are reported under that id.
	 */
	protected synchronized void bindNativeAd(NativeAdProxy nap, String packageName) {
		nativeAdProxy = nap;
		super.onLoadSuccess(nap.getAdObject(), packageName, nap.getAdAction());
		nap.setNativeAdListener(new ProxyAdListener(getReportId()));
	}

	/**
	 * Forwards the display, click and dismiss events of one proxy to the unit's reports;
	 * destruction is not reported.
	 */
	class ProxyAdListener implements NativeAdListener {
		private long reportId;

		public ProxyAdListener(long reportId) {
			this.reportId = reportId;
		}

		@Override
		public void onAdDisplay(NativeAdProxy proxy) {
			reportShown(proxy.getAdObject(), reportId);
		}

		@Override
		public void onAdClicked(NativeAdProxy proxy) {
			reportClicked(proxy.getAdObject(), reportId);
		}

		@Override
		public void onAdDismissed(NativeAdProxy proxy) {
			reportDismissed(proxy.getAdObject(), reportId);
		}

		@Override
		public void onAdDestroyed(NativeAdProxy proxy) {
			// nothing to do
		}
	}
}
