/*
 * Fills an interstitial layout with a native ad's title, body, action label, icon and cover, then
 * puts the ad's native view into the container. Any view missing from the layout is skipped.
 * Images use a drawable already on the ad object first, and otherwise load the URL through
 * Universal Image Loader, showing a default image while loading and on failure. The listed views
 * are registered for clicks through AdClickArea, and the close button finishes the activity.
 */
package com.brinedor.adlib.platforms.cloudmobi;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.adlib.R;
import com.brinedor.adlib.nativead.AdClickArea;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.ui.BaseInterstitialActivity;
import com.brinedor.adlib.utils.CommUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CMobiInterstitialAdActivity extends BaseInterstitialActivity{

	@Override
	protected int getLayoutId() {
		return R.layout.activity_cmobi_interstitial_ad;
	}

	@Override
	protected void displayAdView(final NativeAdProxy adObject,int orientation) {

		View adMainView = findViewById(R.id.ad_main_view);
		ImageView coverImg = findViewById(R.id.ad_image);
		ImageView iconImg = findViewById(R.id.ad_icon);

		TextView titleView = findViewById(R.id.ad_title);
		TextView contentView = findViewById(R.id.ad_content);
		TextView actionView = findViewById(R.id.ad_action);
		View closeView = findViewById(R.id.btn_close);

		if(titleView != null){
			titleView.setText(adObject.getAdTitle());
		}

		if(contentView != null){
			contentView.setText(adObject.getAdBody());
		}
		if(actionView != null){
			actionView.setText(adObject.getAdAction());
		}

		if (iconImg != null) {
			if(adObject.getAdIconDrawable()!=null){
				iconImg.setImageDrawable(adObject.getAdIconDrawable());
			}else if (adObject.getAdIconUrl() != null) {
				// Loaded images are cached in memory. When both the drawable and the URL are null,
				// the view keeps whatever image the layout gave it.
				ImageLoader.getInstance().displayImage(adObject.getAdIconUrl(),iconImg,new DisplayImageOptions.Builder().cacheInMemory(true)
						.showImageOnFail(R.drawable.default_image).resetViewBeforeLoading(false)
						.showImageOnLoading(R.drawable.default_image)
						.build());
			}
		}

		if(coverImg != null){

			if(adObject.getAdCoverDrawable()!=null){
				coverImg.setImageDrawable(adObject.getAdCoverDrawable());
			}else if (adObject.getAdCoverUrl() != null) {

				ImageLoader.getInstance().displayImage(adObject.getAdCoverUrl(),coverImg,new DisplayImageOptions.Builder().cacheInMemory(true)
						.showImageOnFail(R.drawable.default_image).resetViewBeforeLoading(false)
						.showImageOnLoading(R.drawable.default_image)
						.build());
			}
		}

		// The CT container takes adMainView as its child (shown in ad_container below), so it leaves
		// this layout first.
		if(adMainView!=null&&adMainView.getParent()!=null){
			((ViewGroup)adMainView.getParent()).removeView(adMainView);
		}
		AdClickArea.registerClickView(adObject,adMainView,iconImg,titleView,contentView,coverImg,actionView);

		// Unlike the other views, this container is not null-checked, so the layout must contain
		// ad_container.
		ViewGroup viewGroup = findViewById(R.id.ad_container);
		// The native view is added only to an empty container, so running displayAdView again does
		// not add a second copy. The cast requires getNativeAd to return a FrameLayout.
		if(viewGroup.getChildCount() == 0){
			FrameLayout nativeAdView = (FrameLayout)adObject.getNativeAd();
			viewGroup.addView(nativeAdView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		if(closeView != null){
			closeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		// In portrait the action button gets a breathing animation.
		if(orientation == Configuration.ORIENTATION_PORTRAIT){

			CommUtil.startBreathAnimation(actionView);
		}
	}
}
