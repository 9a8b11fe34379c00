/*
 * Wraps a loaded Facebook NativeAd as the library's native ad. Title, body and call-to-action text
 * are read from the SDK ad, while the icon and cover URLs are null; media and icon are shown
 * through MediaView and AdIconView instead. The attach methods register views with the SDK for
 * interaction, detachViews unregisters them, and releaseResources destroys the SDK ad.
 * getDefaultView inflates a default layout and fills it. It adds the AdChoices view, registers the
 * icon, title and button as click targets, and wraps the result in a container that also holds
 * this ad. Of the SDK listener events, only clicks are forwarded.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.brinedor.adlib.R;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.views.BaseNativeAdView;
import com.brinedor.adlib.ui.views.NativeAdViewCotainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Facebook 原生广告，把 FB 原生广告的点击、展示等生命周期事件转交给广告库。
 */
public class FacebookNativeAd extends DrawableNativeAd {

    @Override
    public Object getNativeAd() {
        // Returns the raw SDK object, the same one getFbNativeAd returns.
        return getFbNativeAd();
    }

    private NativeAd nativeAd;

    public FacebookNativeAd(NativeAd nativeAd, AdObject adObject) {
        super(adObject, null, null);
        // The listener set below replaces the loader's listener on this SDK ad, so clicks from
        // here on reach this wrapper.
        this.nativeAd = nativeAd;
        //Fb 原生广告的事件监听
        this.nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // No Op
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // No Op
            }

            @Override
            public void onAdClicked(Ad ad) {
                // The only event forwarded; errors, loads, impressions and media downloads are
                // ignored here.
                onClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // No Op
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });
    }

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.fb;
    }

    @Override
    public String getAdTitle() {
        return nativeAd.getAdHeadline();
    }

    @Override
    public String getAdBody() {
        return nativeAd.getAdBodyText();
    }

    @Override
    public String getAdAction() {
        return nativeAd.getAdCallToAction();
    }

    @Override
    public String getAdIconUrl() {
        // No URL is exposed; the icon is drawn by the AdIconView passed to attachExtraViews.
        return null;
    }

    @Override
    public String getAdCoverUrl() {
        // Likewise null; cover media is drawn by the MediaView.
        return null;
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
        // The SDK ad is destroyed after the base class releases its own resources.
        nativeAd.destroy();
    }

    @Override
    protected void detachViews() {
        // Undoes whichever of the registerViewForInteraction calls below was made.
        nativeAd.unregisterView();
    }

    @Override
    protected void attachView(View contentView) {
        // Registers the whole content view with no MediaView.
        nativeAd.registerViewForInteraction(contentView, null);
    }

    @Override
    protected void attachViews(View contentView, List<View> clickableViews) {
        // Only the listed views act as click targets inside the content view.
        nativeAd.registerViewForInteraction(contentView, null, clickableViews);
    }

    @Override
    protected void attachExtraViews(View contentView, View imageView, View iconView,
                                    List<View> clickableViews) {
        // The casts require imageView to be a MediaView and iconView an AdIconView; any other view
        // type throws ClassCastException.
        nativeAd.registerViewForInteraction(
                contentView,
                            (MediaView) imageView,
                            (AdIconView) iconView,
                            clickableViews);
    }

    /**
     * 获取原始的 FB 广告对象
     * @return FB 原生广告
     */
    public NativeAd getFbNativeAd() {
        return nativeAd;
    }

    @Override
    public BaseNativeAdView getDefaultView(Context context, int index) {
        // The container receives both the inflated view and this ad.
        NativeAdViewCotainer c = new NativeAdViewCotainer(context);
        View view = createAdView(context);
        c.addView(view);
        c.setNativeAd(this);
        return c;
    }

    /**
     * 用 {@link R.layout#fb_native_ad_layout} 布局创建默认的原生广告 View，并注册可点击的区域。
     */
    private View createAdView(Context context) {
        // Inflated without a parent, so the layout root gets no layout params from the XML until
        // the container adds it.
        LinearLayout adView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fb_native_ad_layout,
                null, false);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdTitle.setText(nativeAd.getAdHeadline());
        // The social-context text is filled in but is not added to the click list below.
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The AdChoices view is built from the same NativeAd it belongs to.
        AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
        adChoicesContainer.addView(adChoicesView);

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The media and icon views are passed separately from the click list; only the icon, title
        // and call-to-action button are listed as clickable, leaving the body and social-context
        // text out.
        registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
        return adView;
    }
}
