package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.PlatformManager;

/**
 * Adapter base for banner units; subclasses build the view in createBannerView.
 */
public abstract class BannerAdapter extends AdUnit {

	/**
	 * The observer of the window a banner view was laid out in. A layout listener added to the view
	 * moves there when the view is attached and stays after the view leaves, so destroyAd takes it off.
	 */
	private ViewTreeObserver windowObserver = null;

	public BannerAdapter(PlatformManager manager, String id) {
		super(manager, AdKind.banner, id);
	}

	public BannerAdapter(AdObject ao) {
		this(ao.getManager(), ao.getId());
		addAdObject(ao);
	}

	protected abstract View createBannerView(AdObject ads);

	/**
	 * Does nothing unless loaded. The show is logged before the result is known, so a null view is
	 * followed by a show failure with code 890.
	 */
	public View show(Context context, AdObject ao) {
		View bannerView = null;
		if (isLoaded()) {
			currentAd = ao;
			bannerView = createBannerView(ao);
			ao.onLogAdShow();
			log("call_show");
			if (bannerView == null) {
				onShowFailure(890, "show fail");
			}
		}
		return bannerView;
	}

	/**
	 * Called from the subclass's own layout callback while its view is attached.
	 */
	protected void keepWindowObserver(View bannerView) {
		windowObserver = bannerView.getViewTreeObserver();
	}

	/**
	 * Only a displaying ad is dismissed and reloaded; calling it again is then harmless.
	 */
	protected void destroyAd(AdObject ao) {
		if (windowObserver != null && windowObserver.isAlive()) {
			windowObserver.removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) this);
		}
		windowObserver = null;
		if (isDisplaying()) {
			onDismissed(ao);
			reload();
		}
	}

	@Override
	protected int getDefaultCacheInterval() {
		return 50000;
	}
}
