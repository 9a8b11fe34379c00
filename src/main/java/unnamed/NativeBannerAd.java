/*
 * Shows a native ad as a banner. Instead of asking the adapter for a view, getBannerView takes a
 * native ad from the NativeAdAdapter, builds a banner view and binds the ad to it. The view class
 * comes from a weighted random pick in the extension JSON, then the per-platform config, then the
 * createNativeBannerView hook, then DefaultBannerView. When config enables it, a timer binds a
 * fresh native ad into the same view each period; if none is available, it asks BannerHelper to
 * replace the banner. Its own displaying flag, set when the view is built and cleared on destroy,
 * blocks further shows and loads.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.PlatformManager;
import com.brinedor.adlib.ui.views.BaseNativeBannerView;
import com.brinedor.adlib.ui.views.DefaultBannerView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeBannerAd extends BannerAd {
	
	private BaseNativeBannerView nativeBannerView = null;
	private boolean displaying = false;
	private Timer refreshTimer = null;

	public NativeBannerAd(PlatformManager manager, JSONObject data, String logPrefix) {
		super(manager, data, logPrefix);
	}

	@Override
	public boolean isDisplaying() {
		return displaying;
	}

	@Override
	protected View getBannerView() {
		NativeAdProxy nativeAd = requestNativeAd();
		if (nativeAd == null) {
			return null;
		}
		
		// 创建视图
		try {
			Class<? extends BaseNativeBannerView> clazz = pickBannerViewClass();
			if (clazz == null) {
				clazz = AdConfigStore.getInstance(getContext()).getNativeBannerView(getPlatform());
			}
			if (clazz != null) {
				Constructor<? extends BaseNativeBannerView> c;
				// The class needs a public constructor taking a Context. If it has none, the
				// exception is printed and the fallbacks below are used.
				c = clazz.getConstructor(Context.class);
				nativeBannerView = c.newInstance(getContext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (nativeBannerView == null) {
			nativeBannerView = createNativeBannerView();
		}
		if (nativeBannerView == null) {
			nativeBannerView = new DefaultBannerView(getContext());
		}
		
		// 绑定数据
		nativeBannerView.setNativeAd(nativeAd);
		
		// 标记显示
		displaying = true;

		scheduleAutoRefresh();

		return nativeBannerView;
	}

	@Override
	public void destroy() {
		// The refresh timer is cancelled first so it schedules no further refreshes for this
		// banner.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (nativeBannerView != null) {
			nativeBannerView.destroyAd();
			nativeBannerView = null;
		}
		super.destroy();
		displaying = false;
	}

	protected BaseNativeBannerView createNativeBannerView() {
		return null;
	}

	private NativeAdProxy requestNativeAd() {
		NativeAdProxy nativeAd = null;
		try {
			NativeAdAdapter adTask = (NativeAdAdapter) getAdTask();
			if (shouldSkipShow()) {
				// On a skipped show, the adapter's held ad is cleared and reloaded and no view is
				// built.
				adTask.clearAd();
				return null;
			}
			nativeAd = adTask.showNativeAd(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nativeAd;
	}

	private void logInfo(String msg) {
		AdLog.info(String.format(Locale.getDefault(), "%s位置%s横幅广告%s %s", getLocation(), getPlatform().getName(), getId(), msg));
	}


	// 自动刷新的间隔处理
	class NativeBannerRefreshTask extends TimerTask {
		WeakReference<NativeBannerAd>	ownerRef;
		public NativeBannerRefreshTask(NativeBannerAd owner) {
			ownerRef= new WeakReference<NativeBannerAd>(owner);
		}

		@Override
		public void run() {
			AdDispatcher.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The owner is read through a weak reference, and the refresh is dropped once
					// it has been collected.
					NativeBannerAd owner = ownerRef.get();
					if (owner == null) {
						return;
					}
					// 总开关
					AdConfigStore configStore = AdConfigStore.getInstance(owner.getContext());
					if (!configStore.isAdEnable()) {
						return;
					}

					// 刷新
					NativeAdProxy nativeAd = owner.requestNativeAd();
					if (nativeAd != null && owner.nativeBannerView != null) {
						// The old ad is destroyed in the view before the new one is bound, so the
						// same view stays in its parent.
						owner.nativeBannerView.destroyAd();
						owner.nativeBannerView.setNativeAd(nativeAd);
						owner.logInfo("刷新成功");
					} else {
						// 失败，尝试替换
						owner.logInfo("刷新失败");
						BannerHelper.getInstance().replaceCurShowBanner(owner.getContext(), owner.getLocation());
					}
				}
			});
		}
	}
	
	private void scheduleAutoRefresh() {
		boolean autoRefresh = false;
		// Defaults apply only while keys are missing. If native_banner holds auto_refresh true but
		// no period, the boolean is read, getLong throws, and the timer still starts with 60000
		// ms. Without auto_refresh the read throws first and no timer starts.
		long period = 60000L;
		// 检查配置
		if (getExtensionJson() != null) {
			try {
				JSONObject adConf = getExtensionJson().getJSONObject("native_banner");
				if (adConf != null) {
					autoRefresh = adConf.getBoolean("auto_refresh");
					period = adConf.getLong("period");
				}
			} catch (Exception ignored) {
			}
		}
		if (autoRefresh) {
			logInfo("自动刷新");
			refreshTimer = new Timer(getLocation());
			refreshTimer.schedule(new NativeBannerRefreshTask(this), period, period);
		}
	}

	// 按配置的概率选择视图类
	private Class<? extends BaseNativeBannerView> pickBannerViewClass() {
		JSONObject ext = getExtensionJson();
		try {
			if(ext != null){
				JSONArray bannerViews = getExtensionJson().getJSONArray("native_banner_view");
				// Weighted pick: each entry adds its probability to a running sum, and the first
				// entry whose sum exceeds r wins. With 0.3 and 0.5, r = 0.6 picks the second entry
				// and r = 0.9 picks none, so the caller falls back. A missing class, or one not
				// derived from BaseNativeBannerView, also gives null.
				double r = Math.random();
				double acc = 0;
				Class<? extends BaseNativeBannerView> viewClz = null;
				for(int i = 0; i < bannerViews.length(); i++) {
					JSONObject item = bannerViews.getJSONObject(i);
					acc += item.getDouble("probability");
					if(r < acc){
						try {
							viewClz = (Class<? extends BaseNativeBannerView>) Class.forName(item.getString("class_name"));
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
						break;
					}
				}
				if(viewClz != null && BaseNativeBannerView.class.isAssignableFrom(viewClz)){
					return viewClz;
				}
			}
		}catch (Exception e){
		}

		return null;
	}
}
