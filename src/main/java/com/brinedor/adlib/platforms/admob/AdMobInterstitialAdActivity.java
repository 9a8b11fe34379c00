package com.brinedor.adlib.platforms.admob;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brinedor.adlib.R;
import com.brinedor.adlib.nativead.AdClickArea;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.ui.BaseInterstitialActivity;
import com.brinedor.adlib.utils.CommUtil;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

import unnamed.AdMobAppInstallAd;
import unnamed.AdMobContentAd;

public class AdMobInterstitialAdActivity extends BaseInterstitialActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dadmob_interstitial_ad;
    }

    @Override
    protected void displayAdView(NativeAdProxy nativeAd, final int animationType) {
        // Without a native ad there is nothing to show, so the interstitial closes at once.
        if (nativeAd == null) {
            finish();
            return;
        }

        // Both ad branches add their inflated view to this container, so the layout must provide
        // it.
        ViewGroup adContainer = findViewById(R.id.admob_ad_container);

        if (nativeAd instanceof AdMobAppInstallAd) {
            // Inflated with no parent, so the layout params come only from the addView call below.
            NativeAppInstallAdView mAppInstallAdView = (NativeAppInstallAdView) LayoutInflater.from(this)
                    .inflate(R.layout.activity_admob_content_ad_app_install, null);
            // Both -1 values are ViewGroup.LayoutParams.MATCH_PARENT, so the ad view fills the
            // container.
            mAdmobAdContainer.addView(mAppInstallAdView, -1, -1);

            NativeAppInstallAd appInstallAd = (NativeAppInstallAd) nativeAd.getNativeAd();

            VideoController controller = appInstallAd.getVideoController();

            controller.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });

            // Asset views are registered before setNativeAd so the SDK can attach clicks and
            // impressions to them.
            mAppInstallAdView.setHeadlineView(mAppInstallAdView.findViewById(R.id.appinstall_headline));
            mAppInstallAdView.setBodyView(mAppInstallAdView.findViewById(R.id.appinstall_body));
            mAppInstallAdView.setCallToActionView(mAppInstallAdView.findViewById(R.id.appinstall_call_to_action));
            mAppInstallAdView.setIconView(mAppInstallAdView.findViewById(R.id.appinstall_app_icon));
            mAppInstallAdView.setPriceView(mAppInstallAdView.findViewById(R.id.appinstall_price));
            mAppInstallAdView.setStarRatingView(mAppInstallAdView.findViewById(R.id.appinstall_stars));
            mAppInstallAdView.setStoreView(mAppInstallAdView.findViewById(R.id.appinstall_store));

            appInstallAdView.setMediaView(appInstallAdView.findViewById(R.id.appinstall_media));

            ((TextView) mAppInstallAdView.getHeadlineView()).setText(appInstallAd.getHeadline());

            ((TextView) mAppInstallAdView.getBodyView()).setText(appInstallAd.getBody());
            ((TextView) mAppInstallAdView.getCallToActionView()).setText(appInstallAd.getCallToAction());
            // Missing optional assets are hidden with INVISIBLE rather than GONE, so they still
            // take their space and the layout does not shift.
            NativeAd.Image icon = appInstallAd.getIcon();
            if (icon == null) {
                mAppInstallAdView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) mAppInstallAdView.getIconView()).setImageDrawable(icon.getDrawable());
                mAppInstallAdView.getIconView().setVisibility(View.VISIBLE);
            }

            if (appInstallAd.getPrice() == null) {
                mAppInstallAdView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                mAppInstallAdView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) mAppInstallAdView.getPriceView()).setText(appInstallAd.getPrice());
            }

            if (appInstallAd.getStore() == null) {
                mAppInstallAdView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                mAppInstallAdView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) mAppInstallAdView.getStoreView()).setText(appInstallAd.getStore());
            }

            if (appInstallAd.getStarRating() == null) {
                mAppInstallAdView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) mAppInstallAdView.getStarRatingView()).setRating(appInstallAd.getStarRating().floatValue());
                mAppInstallAdView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            // This comes after every asset view has been set and filled.
            mAppInstallAdView.setNativeAd(appInstallAd);

            // Only these views count as click areas for this ad; the price, store and rating views
            // are not included.
            AdClickArea.registerClickView(nativeAd, mAppInstallAdView, mAppInstallAdView.getIconView(),
                    mAppInstallAdView.getHeadlineView(), mAppInstallAdView.getBodyView(), mAppInstallAdView.getMediaView(),
                    mAppInstallAdView.getCallToActionView());

            // Animation type 1 pulses the call-to-action button; any other value leaves it still.
            if (animationType == 1) {
                CommUtil.startBreathAnimation(mAppInstallAdView.getCallToActionView());
            }

        } else if (nativeAd instanceof AdMobContentAd) {
            NativeContentAdView mContentAdView = (NativeContentAdView) LayoutInflater.from(this)
                    .inflate(R.layout.activity_admob_content_ad_content, null);
            mAdmobAdContainer.addView(mContentAdView, -1, -1);

            // The proxy must wrap a NativeContentAd here, or this cast throws.
            NativeContentAd adView = (NativeContentAd) nativeAd.getNativeAd();

            mContentAdView.setHeadlineView(mContentAdView.findViewById(R.id.contentad_headline));
            mContentAdView.setImageView(mContentAdView.findViewById(R.id.contentad_image));
            mContentAdView.setBodyView(mContentAdView.findViewById(R.id.contentad_body));
            mContentAdView.setCallToActionView(mContentAdView.findViewById(R.id.contentad_call_to_action));
            mContentAdView.setLogoView(mContentAdView.findViewById(R.id.contentad_logo));
            mContentAdView.setAdvertiserView(mContentAdView.findViewById(R.id.contentad_advertiser));

            ((TextView) mContentAdView.getHeadlineView()).setText(adView.getHeadline());

            ((TextView) mContentAdView.getBodyView()).setText(adView.getBody());
            ((TextView) mContentAdView.getCallToActionView()).setText(adView.getCallToAction());
            ((TextView) mContentAdView.getAdvertiserView()).setText(adView.getAdvertiser());
            // Only the first image is shown. With an empty list the image view keeps whatever the
            // layout put there.
            List<NativeAd.Image> images = adView.getImages();

            if (images.size() > 0) {
                ((ImageView) mContentAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
            }

            NativeAd.Image logo = adView.getLogo();

            if (logo == null) {
                mContentAdView.getLogoView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) mContentAdView.getLogoView()).setImageDrawable(logo.getDrawable());
                mContentAdView.getLogoView().setVisibility(View.VISIBLE);
            }

            mContentAdView.setNativeAd(adView);

            // The logo takes the icon slot in the click registration.
            AdClickArea.registerClickView(nativeAd, mContentAdView, mContentAdView.getLogoView(),
                    mContentAdView.getHeadlineView(), mContentAdView.getBodyView(),
                    mContentAdView.getMediaView(), mContentAdView.getCallToActionView());

            if (animationType == 1) {
                CommUtil.startBreathAnimation(mContentAdView.getCallToActionView());
            }
        } else {
            // Any other proxy type cannot be drawn, so the activity closes and the close button is
            // never wired.
            finish();
            return;
        }

        // The close button is optional in the layout. Without it, this code offers no other way to
        // close.
        View mBtnClose = findViewById(R.id.btn_close);

        if (mBtnClose != null) {
            mBtnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdMobInterstitialAdActivity.this.finish();
                }
            });
        }
    }
}
