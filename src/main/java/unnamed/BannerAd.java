/*
 * Wraps a banner ad slot so it can be shown as a view and later swapped out. showBanner asks the
 * adapter from getAdTask for a view, tags the view with this object and, when the extension JSON
 * asks for it, starts a timer that periodically looks for another banner at the same location.
 * Each replace check fires on the timer thread but moves to the UI thread before it touches views.
 * There it swaps the old view for the new one inside the same parent and then destroys this ad.
 * While displaying, this object refuses both showing and loading.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.PlatformManager;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class BannerAd extends AdObject {

	private Context context = null;
	private View bannerView = null;
	private Timer replaceTimer = null;

	public BannerAd(PlatformManager manager, JSONObject item, String logPrefix) {
		super(manager, item, logPrefix);
		context = manager.getContext();
	}

	protected Context getContext() {
		return context;
	}

	@Override
	public boolean isCanShow() {
		if (isDisplaying()) {
			return false;
		}
		return super.isCanShow();
	}

	@Override
	public boolean canLoad() {
		if (isDisplaying()) {
			return false;
		}
		return super.canLoad();
	}

	/**
	 * Returns null when a view already exists, when the ad is not showable or not loaded, or when
	 * the adapter gives no view. The passed context is stored first because getBannerView builds
	 * the view with it.
	 */
	public View showBanner(Context context) {
		this.context = context;
		View bannerView = null;
		if (isCanShow() && isLoaded() && this.bannerView == null) {
			this.bannerView = getBannerView();
			if (this.bannerView != null) {
				// The tag lets code holding only the view find its ad object again.
				this.bannerView.setTag(this);
				scheduleReplaceCheck();
			}
			bannerView = this.bannerView;
		}
		return bannerView;
	}

	/**
	 * Cancels the replace timer first so no further check is scheduled for a destroyed ad. The
	 * adapter's destroyAd is called only when a view was actually handed out.
	 */
	public void destroy() {
		if (replaceTimer != null) {
			replaceTimer.cancel();
			replaceTimer = null;
		}
		if (bannerView != null) {
			bannerView = null;
			try {
				BannerAdapter adTask = (BannerAdapter) getAdTask();
				adTask.destroyAd(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected View getBannerView() {
		View bannerView = null;
		try {
			BannerAdapter adTask = (BannerAdapter) getAdTask();

			// When the show is to be skipped, the adapter is asked to reload instead and no view
			// is returned.
			if (shouldSkipShow()) {
				adTask.reload();
				return null;
			}

			bannerView = adTask.show(getContext(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bannerView;
	}

	private void logInfo(String msg) {
		AdLog.info(String.format(Locale.getDefault(), "%s位置%s横幅广告%s %s", getLocation(), getPlatform().getName(), getId(), msg));
	}

	/**
	 * Needs replace_check with both period and replace_index. If either is missing the lookup
	 * throws, the exception is dropped and no timer starts. The first check runs one period after
	 * showing, then one every period, in milliseconds as Timer uses.
	 */
	private void scheduleReplaceCheck() {
		if (getExtensionJson() != null) {
			try {
				JSONObject replaceCheck = getExtensionJson().getJSONObject("replace_check");
				long period = replaceCheck.getLong("period");
				int replaceIndex = replaceCheck.getInt("replace_index");
				logInfo("启动替换检查");
				replaceTimer = new Timer();
				replaceTimer.schedule(new ReplaceCheckTask(this, replaceIndex), period, period);
			} catch (Exception ignored) {
			}
		}
	}

	class ReplaceCheckTask extends TimerTask {
		BannerAd owner;
		int replaceIndex = -1;

		public ReplaceCheckTask(BannerAd owner, int replaceIndex) {
			this.owner = owner;
			this.replaceIndex = replaceIndex;
		}

		@Override
		public void run() {
			AdDispatcher.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						logInfo("执行替换检查");
						BannerAd newBanner = null;
						int nPos = 0;
						List<BannerAd> banners = AdPool.getBanners(getLocation());
						for (BannerAd b : banners) {
							// An index out of range, such as -1, makes every banner a candidate;
							// otherwise only the banner at that position is. With -1 and banners
							// [A, owner, B], A is taken if valid and showable; otherwise the
							// search stops at the owner and B is never tried. Index 999, with
							// fewer banners than that, skips the owner instead, so B is tried too.
							if (replaceIndex < 0 || replaceIndex >= banners.size() || replaceIndex == nPos) {
								if (b.getCacheKey().equals(owner.getCacheKey())) {
									if (replaceIndex != 999) {
										break;
									}
									continue;
								}
								if (b.isValid() && b.isCanShow()) {
									newBanner = b;
									break;
								}
							}
							nPos++;
						}

						if (newBanner != null) {
							ViewGroup parent = (ViewGroup) owner.bannerView.getParent();
							ViewGroup.LayoutParams params = owner.bannerView.getLayoutParams();

							// The replacement view is created before anything is removed, so if it
							// yields no view the current banner stays in place.
							View newBannerView = newBanner.showBanner(owner.bannerView.getContext());
							if (newBannerView != null) {
								parent.removeView(owner.bannerView);
								owner.destroy();
								parent.addView(newBannerView, params);
								logInfo("被指定目标替换");
								return;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
}
