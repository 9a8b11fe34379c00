/*
 * Fills a native interstitial layout from a NativeAdProxy. Subclasses return their views from the
 * abstract hooks, and displayAdView sets the texts, loads the icon and cover images, registers
 * click tracking and wires the close button. A hook may return null, and that part is then
 * skipped. The base class calls this on every inflation, so the views are fetched fresh each time.
 */
package com.brinedor.adlib.ui;

import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.adlib.R;
import com.brinedor.adlib.nativead.AdClickArea;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.utils.CommUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/** 
 * 插屏Activity的基类
 * 大尺寸：image
 * 方图：icon
 * body：body
 * conetnt：title
 * action：action
 * 一个关闭按钮：adCloseView()
 */
public abstract class InterstitialAdActivity extends BaseInterstitialActivity{

    /** 整个广告的clickview */
    protected abstract View adClickView();

    /** icon (可选) */
    protected abstract ImageView adIconView();

    /** 大尺寸图片 */
    protected abstract ImageView adImageView();

    /** 标题 */
    protected abstract TextView adTitleView();

    /** 内容描述 */
    protected abstract TextView adContentView();

    /** action (可选) */
    protected abstract TextView adActionView();

    /** close (可选) */
    protected abstract View adCloseView();

    /** 是否启用行动按钮呼吸动画 */
    protected boolean isActionAnimEnable(){
        // Subclasses override this to return true; the animation then starts only in portrait.
        return false;
    }

    @Override
    public void displayAdView(NativeAdProxy ad, int orientation) {
        // Looked up on every call because the base class re-inflates the layout on orientation
        // changes.
        View adClickView=adClickView();
        ImageView adImageView=adImageView();
        ImageView adIconView=adIconView();
        TextView adTitleView=adTitleView();
        TextView adContentView=adContentView();
        TextView adActionView=adActionView();
        View closeView=adCloseView();
        if(adTitleView!=null){
            adTitleView.setText(ad.getAdTitle());
        }
        if(adContentView!=null){
            adContentView.setText(ad.getAdBody());
        }
        if(adActionView!=null){
            adActionView.setText(ad.getAdAction());
        }
		if(adIconView!=null){
			// A ready drawable wins over the URL; with neither, the view keeps whatever image the
			// layout gave it.
			if(ad.getAdIconDrawable()!=null){
				adIconView.setImageDrawable(ad.getAdIconDrawable());
			}else if(ad.getAdIconUrl()!=null){
				// The image is cached in memory, and default_image is shown while loading and on
				// failure.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.showImageOnFail(R.drawable.default_image)
						.resetViewBeforeLoading(false)
						.showImageOnLoading(R.drawable.default_image)
						.build();

				ImageLoader.getInstance().displayImage(ad.getAdIconUrl() , adIconView,options);
			}
		}
        if(adImageView!=null){
            if(ad.getAdCoverDrawable()!=null){
				adImageView.setImageDrawable(ad.getAdCoverDrawable());
            }else if(ad.getAdCoverUrl()!=null){
                // Same options as for the icon, so the cover behaves the same while loading and on
                // failure.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
						.showImageOnFail(R.drawable.default_image)
						.resetViewBeforeLoading(false)
						.showImageOnLoading(R.drawable.default_image)
                        .build();

                ImageLoader.getInstance().displayImage(ad.getAdCoverUrl() , adImageView,options);
            }
        }
        // The whole-ad view and every content view, icon and action included, are passed together
        // for click registration.
        AdClickArea.registerClickView(ad, adClickView,adIconView,adTitleView,adContentView,adImageView,adActionView);
        if(closeView!=null){
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishing leads to the base onDestroy, which reports the dismissal and
                    // destroys the ad.
                    finish();
                }
            });
        }
        // Needs both the opt-in and portrait orientation, so after a rotation to landscape the
        // rebuilt layout does not start the animation.
        if(isActionAnimEnable()&&orientation== Configuration.ORIENTATION_PORTRAIT){
            CommUtil.startBreathAnimation(adActionView);
        }
    }

}
