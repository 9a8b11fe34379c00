/*
 * Renders an AdMob native ad, either app-install or content, as a fixed-height banner.
 * displayNativeAd checks the wrapper type and wraps the shared def_banner_ad_layout in the
 * matching SDK ad view. It adds that view to this banner at full width, with BannerHelper's height
 * converted from dp to pixels. It then maps the title, body, action and icon or logo views onto
 * the SDK view and fills them from the raw ad returned by getNativeAd. Finally it binds the ad and
 * registers the clickable areas through AdClickArea. Any other proxy type leaves the view
 * unchanged.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.adlib.R;
import com.brinedor.adlib.nativead.AdClickArea;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.ui.views.BaseNativeBannerView;
import com.brinedor.adlib.utils.CommUtil;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

public class AdMobNativeBannerView extends BaseNativeBannerView {
    public AdMobNativeBannerView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void displayNativeAd(NativeAdProxy adProxy) {
        // The wrapper type decides the cast of getNativeAd below: AdMobAppInstallAd returns a
        // NativeAppInstallAd, and AdMobContentAd returns a NativeContentAd.
        if (adProxy instanceof AdMobAppInstallAd) {
            NativeAppInstallAdView appInstallAdView = new NativeAppInstallAdView(getContext());
            // The layout is inflated without attaching and then added with explicit params: full
            // width, and a height from CommUtil.dip2px applied to BannerHelper's dp value.
            appInstallAdView.addView(LayoutInflater.from(getContext()).inflate(R.layout.def_banner_ad_layout, null, false)
                    , ViewGroup.LayoutParams.MATCH_PARENT, CommUtil.dip2px(getContext(), BannerHelper.getBannerHeight(getContext())));
            // The SDK ad view is added to this banner at the same height, so the inner layout and
            // its wrapper match.
            addView(appInstallAdView, ViewGroup.LayoutParams.MATCH_PARENT, CommUtil.dip2px(getContext(), BannerHelper.getBannerHeight(getContext())));

            NativeAppInstallAd nativeAppInstallAd = (NativeAppInstallAd) adProxy.getNativeAd();

            // A lifecycle callback is set on the video controller, and onVideoEnd only defers to
            // the default behaviour.
            VideoController videoController = nativeAppInstallAd.getVideoController();

// Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
// VideoController will call methods on this object when events occur in the video
// lifecycle.
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
            // Banner layout ids are mapped onto SDK asset roles. The same title, content, action
            // and icon ids serve both branches.
            appInstallAdView.setHeadlineView(appInstallAdView.findViewById(R.id.banner_ad_title));
            appInstallAdView.setBodyView(appInstallAdView.findViewById(R.id.banner_ad_content));
            appInstallAdView.setCallToActionView(appInstallAdView.findViewById(R.id.banner_ad_action));
            appInstallAdView.setIconView(appInstallAdView.findViewById(R.id.banner_ad_icon));

            ((TextView) appInstallAdView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
            ((TextView) appInstallAdView.getBodyView()).setText(nativeAppInstallAd.getBody());
            ((TextView) appInstallAdView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

            NativeAd.Image icon = nativeAppInstallAd.getIcon();

            // A missing icon is hidden but keeps its space, so the title and body do not shift.
            if (icon == null) {
                appInstallAdView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) appInstallAdView.getIconView()).setImageDrawable(
                        icon.getDrawable());
                appInstallAdView.getIconView().setVisibility(View.VISIBLE);
            }

            // setNativeAd comes after the asset views are set, so the SDK knows every registered
            // view.
            appInstallAdView.setNativeAd(nativeAppInstallAd);

            // Registers the icon, text, media and action views as click areas for the proxy.
            AdClickArea.registerClickView(adProxy, appInstallAdView, appInstallAdView.getIconView()
                    , appInstallAdView.getHeadlineView(), appInstallAdView.getBodyView(),appInstallAdView.getMediaView(),
                    appInstallAdView.getCallToActionView());

        } else if (adProxy instanceof AdMobContentAd) {

            NativeContentAdView contentAdView = new NativeContentAdView(getContext());
            // Here the layout is inflated straight into the content view, unlike the app-install
            // branch, which adds it with explicit params.
            LayoutInflater.from(getContext()).inflate(R.layout.def_banner_ad_layout, contentAdView);
            // Added at full width and at the same dp-derived banner height as the app-install
            // branch.
            addView(contentAdView, LayoutParams.MATCH_PARENT, CommUtil.dip2px(getContext(), BannerHelper.getBannerHeight(getContext())));

            NativeContentAd nativeContentAd = (NativeContentAd) adProxy.getNativeAd();

            contentAdView.setHeadlineView(contentAdView.findViewById(R.id.banner_ad_title));
            contentAdView.setBodyView(contentAdView.findViewById(R.id.banner_ad_content));
            contentAdView.setCallToActionView(contentAdView.findViewById(R.id.banner_ad_action));
            // Content ads have no app icon, so the logo fills the icon slot.
            contentAdView.setLogoView(contentAdView.findViewById(R.id.banner_ad_icon));

            ((TextView) contentAdView.getHeadlineView()).setText(nativeContentAd.getHeadline());
            ((TextView) contentAdView.getBodyView()).setText(nativeContentAd.getBody());
            ((TextView) contentAdView.getCallToActionView()).setText(nativeContentAd.getCallToAction());


            NativeAd.Image icon = nativeContentAd.getLogo();

            // A missing logo hides the icon slot but keeps its space.
            if (icon == null) {
                contentAdView.getLogoView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) contentAdView.getLogoView()).setImageDrawable(
                        icon.getDrawable());
                contentAdView.getLogoView().setVisibility(View.VISIBLE);
            }

            contentAdView.setNativeAd(nativeContentAd);

            // Same click-area registration as the app-install branch, with the logo in place of
            // the icon.
            AdClickArea.registerClickView(adProxy, contentAdView, contentAdView.getLogoView(),
                    contentAdView.getHeadlineView(), contentAdView.getBodyView(), contentAdView.getMediaView(), contentAdView.getCallToActionView());
        }
    }
}
