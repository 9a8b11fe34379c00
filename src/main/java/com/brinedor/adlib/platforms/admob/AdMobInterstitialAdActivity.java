/*
 * Shows one AdMob native ad full screen by filling the admob_ad_container of this activity's
 * layout with either an app-install or a content ad view. displayAdView gets the wrapped ad and
 * the screen orientation. It picks the layout from the proxy's concrete class and registers each
 * asset view on the SDK ad view. It then fills in text, images and ratings, hands the SDK ad to
 * the view and passes the clickable views to AdClickArea. A null proxy or any other proxy type
 * finishes the activity at once; otherwise the optional close button finishes it when tapped.
 */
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
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

import unnamed.AdMobAppInstallAd;
import unnamed.AdMobContentAd;

/**
 * Gives BaseInterstitialActivity a layout and an AdMob-specific way to draw a NativeAdProxy into
 * it.
 */
public class AdMobInterstitialAdActivity extends BaseInterstitialActivity {

    @Override
    protected int getLayoutId() {
        // The returned layout must contain admob_ad_container and may contain btn_close;
        // displayAdView looks up both ids in it.
        return R.layout.activity_dadmob_interstitial_ad;
    }

    @Override
    protected void displayAdView(NativeAdProxy nativeAd, final int orientation) {
        // With no ad there is nothing to draw, so the activity closes instead of staying on an
        // empty screen.
        if (nativeAd == null) {
            finish();
            return;
        }

        // The container must exist in the layout from getLayoutId. If findViewById returns null,
        // the addView calls below throw a NullPointerException.
        ViewGroup adContainer = findViewById(R.id.admob_ad_container);

        // The proxy's class decides the branch, and getNativeAd is then cast to the matching SDK
        // type. An AdMobAppInstallAd must therefore wrap a NativeAppInstallAd, or the cast throws
        // ClassCastException.
        if (nativeAd instanceof AdMobAppInstallAd) {
            // The view is inflated without a parent, then added with MATCH_PARENT on both axes so
            // it fills the container.
            NativeAppInstallAdView appInstallAdView = (NativeAppInstallAdView) LayoutInflater.from(this)
                    .inflate(R.layout.activity_admob_content_ad_app_install, null);
            adContainer.addView(appInstallAdView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            NativeAppInstallAd appInstallAd = (NativeAppInstallAd) nativeAd.getNativeAd();

            VideoController controller = appInstallAd.getVideoController();

            controller.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });

            // Every asset view is registered on the NativeAppInstallAdView before setNativeAd. The
            // getter calls below return these same views, so an id missing from the inflated
            // layout leads to a NullPointerException when its text is set.
            appInstallAdView.setHeadlineView(appInstallAdView.findViewById(R.id.appinstall_headline));
            appInstallAdView.setBodyView(appInstallAdView.findViewById(R.id.appinstall_body));
            appInstallAdView.setCallToActionView(appInstallAdView.findViewById(R.id.appinstall_call_to_action));
            appInstallAdView.setIconView(appInstallAdView.findViewById(R.id.appinstall_app_icon));
            appInstallAdView.setPriceView(appInstallAdView.findViewById(R.id.appinstall_price));
            appInstallAdView.setStarRatingView(appInstallAdView.findViewById(R.id.appinstall_stars));
            appInstallAdView.setStoreView(appInstallAdView.findViewById(R.id.appinstall_store));

            appInstallAdView.setMediaView(appInstallAdView.findViewById(R.id.appinstall_media));

            ((TextView) appInstallAdView.getHeadlineView()).setText(appInstallAd.getHeadline());

            ((TextView) appInstallAdView.getBodyView()).setText(appInstallAd.getBody());
            ((TextView) appInstallAdView.getCallToActionView()).setText(appInstallAd.getCallToAction());
            // Optional assets (icon, price, store, star rating) are set to INVISIBLE rather than
            // GONE when absent. Their space stays reserved, so the layout keeps its shape
            // whichever assets the ad has.
            NativeAd.Image icon = appInstallAd.getIcon();
            if (icon == null) {
                appInstallAdView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) appInstallAdView.getIconView()).setImageDrawable(icon.getDrawable());
                appInstallAdView.getIconView().setVisibility(View.VISIBLE);
            }

            if (appInstallAd.getPrice() == null) {
                appInstallAdView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                appInstallAdView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) appInstallAdView.getPriceView()).setText(appInstallAd.getPrice());
            }

            if (appInstallAd.getStore() == null) {
                appInstallAdView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                appInstallAdView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) appInstallAdView.getStoreView()).setText(appInstallAd.getStore());
            }

            if (appInstallAd.getStarRating() == null) {
                appInstallAdView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) appInstallAdView.getStarRatingView()).setRating(appInstallAd.getStarRating().floatValue());
                appInstallAdView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            // setNativeAd comes after every asset view is registered and filled, so the SDK binds
            // the ad to a complete view.
            appInstallAdView.setNativeAd(appInstallAd);

            // AdClickArea receives the proxy, the root ad view and the icon, headline, body, media
            // and call-to-action views, in that order.
            AdClickArea.registerClickView(nativeAd, appInstallAdView, appInstallAdView.getIconView(),
                    appInstallAdView.getHeadlineView(), appInstallAdView.getBodyView(), appInstallAdView.getMediaView(),
                    appInstallAdView.getCallToActionView());

            // In portrait the call-to-action button pulses; in any other orientation it stays still.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                CommUtil.startBreathAnimation(appInstallAdView.getCallToActionView());
            }

        } else if (nativeAd instanceof AdMobContentAd) {
            // This branch follows the same steps as the app-install one. The content ad uses
            // image, logo and advertiser views in place of icon, price, store and star rating.
            NativeContentAdView contentAdView = (NativeContentAdView) LayoutInflater.from(this)
                    .inflate(R.layout.activity_admob_content_ad_content, null);
            adContainer.addView(contentAdView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            NativeContentAd contentAd = (NativeContentAd) nativeAd.getNativeAd();

            contentAdView.setHeadlineView(contentAdView.findViewById(R.id.contentad_headline));
            contentAdView.setImageView(contentAdView.findViewById(R.id.contentad_image));
            contentAdView.setBodyView(contentAdView.findViewById(R.id.contentad_body));
            contentAdView.setCallToActionView(contentAdView.findViewById(R.id.contentad_call_to_action));
            contentAdView.setLogoView(contentAdView.findViewById(R.id.contentad_logo));
            contentAdView.setAdvertiserView(contentAdView.findViewById(R.id.contentad_advertiser));

            ((TextView) contentAdView.getHeadlineView()).setText(contentAd.getHeadline());

            ((TextView) contentAdView.getBodyView()).setText(contentAd.getBody());
            ((TextView) contentAdView.getCallToActionView()).setText(contentAd.getCallToAction());
            ((TextView) contentAdView.getAdvertiserView()).setText(contentAd.getAdvertiser());
            // Only the first image is drawn. With an empty list, the image view keeps whatever the
            // layout gave it.
            List<NativeAd.Image> images = contentAd.getImages();

            if (images.size() > 0) {
                ((ImageView) contentAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
            }

            NativeAd.Image logo = contentAd.getLogo();

            // A missing logo is hidden with INVISIBLE, which keeps its space in the layout, just
            // as the icon is in the app-install branch.
            if (logo == null) {
                contentAdView.getLogoView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) contentAdView.getLogoView()).setImageDrawable(logo.getDrawable());
                contentAdView.getLogoView().setVisibility(View.VISIBLE);
            }

            contentAdView.setNativeAd(contentAd);

            // In this branch the logo takes the place the icon has in the app-install
            // registration.
            AdClickArea.registerClickView(nativeAd, contentAdView, contentAdView.getLogoView(),
                    contentAdView.getHeadlineView(), contentAdView.getBodyView(),
                    contentAdView.getMediaView(), contentAdView.getCallToActionView());

            // Portrait is the only case in which the call-to-action button gets the breathing
            // animation, as in the app-install branch.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                CommUtil.startBreathAnimation(contentAdView.getCallToActionView());
            }
        } else {
            // Any other proxy type cannot be drawn by this activity, so it closes before a close
            // handler is set.
            finish();
            return;
        }

        // The close button is optional in the layout; when it is present, a tap finishes the
        // activity.
        View closeView = findViewById(R.id.btn_close);

        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
}
