/*
 * Wraps one loaded CTAdvanceNative as a native ad. It exposes the ad's texts and image URLs, plus
 * the icon and cover bitmaps fetched in advance by its creator. attachView puts the caller's
 * layout into the SDK container and registers it as the click area. detachViews undoes both steps
 * and removes the container from its parent, and releaseResources clears the container's children.
 * getDefaultView builds a NativeView that fills a stock layout from the proxy and then adds the
 * SDK container itself as a child.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudtech.ads.core.CTAdvanceNative;
import com.brinedor.adlib.R;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.nativead.AdClickArea;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.views.BaseNativeAdView;
import com.brinedor.adlib.ui.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CtNativeAdapter extends DrawableNativeAd {
    /**
     * The SDK ad object is also a View: detachViews removes it from its ViewGroup parent, and
     * NativeView adds it as a child.
     */
    private CTAdvanceNative ctAdvanceNative;
    /**
     * The last view passed to attachView, kept so that detachViews can unregister the same click
     * area.
     */
    private View adView = null;

    /**
     * Either bitmap may be null when fetching it failed. Both are passed to the base class.
     */
    public CtNativeAdapter(AdObject adObject, CTAdvanceNative ctAdvanceNative, Bitmap iconBitmap, Bitmap coverBitmap) {
        super(adObject, iconBitmap, coverBitmap);

        this.ctAdvanceNative = ctAdvanceNative;
    }

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.cloudmobi;
    }

    @Override
    public String getAdTitle() {
        return ctAdvanceNative.getTitle();
    }

    @Override
    public String getAdBody() {
        return ctAdvanceNative.getDesc();
    }

    @Override
    public String getAdAction() {
        return ctAdvanceNative.getButtonStr();
    }

    @Override
    public String getAdIconUrl() {
        return ctAdvanceNative.getIconUrl();
    }

    @Override
    public String getAdCoverUrl() {
        return ctAdvanceNative.getImageUrl();
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();

        // SDK exceptions here are logged, so the release still completes after the base class has
        // released its part.
        try {
            ctAdvanceNative.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void detachViews() {
        // Skipped when attachView never ran, because no click area was registered.
        if (adView != null) {
            ctAdvanceNative.unRegisterAdClickArea(adView);
        }

        try {
            // The cast expects a ViewGroup parent. A parent of any other type throws
            // ClassCastException, which the catch only logs.
            ViewGroup parent = (ViewGroup) ctAdvanceNative.getParent();
            if (parent != null) {
                parent.removeView(ctAdvanceNative);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachView(View view) {
        adView = view;
        // The layout goes into the container first, then the same view is registered as the click
        // area.
        ctAdvanceNative.addADLayoutToADContainer(view);
        ctAdvanceNative.registeADClickArea(view);
    }

    @Override
    protected void attachViews(View view, List<View> list) {
        // The list of separate views is ignored, and the whole root view becomes the click area.
        attachView(view);
    }

    @Override
    public Object getNativeAd() {
        return ctAdvanceNative;
    }

    @Override
    public BaseNativeAdView getDefaultView(Context context, int layoutId) {
        // layoutId is not used, because NativeView always inflates its own fixed layout.
        NativeView nativeView = new NativeView(context);
        nativeView.setNativeAd(this);

        return nativeView;
    }

    /**
     * Default view with icon, title, body, action text and cover image, taken from
     * def_native_ad_layout.
     */
    class NativeView extends BaseNativeAdView {
        private CircleImageView adIconView = null;
        private TextView adTitleView = null;
        private TextView adContentView = null;
        private TextView adActionView = null;
        private ImageView adImageView = null;
        private View rootView = null;

        public NativeView(@NonNull Context context) {
            super(context);

            init(context);
        }

        private void init(Context context) {
            // Inflated without a parent. The root is later handed to AdClickArea.registerClickView
            // together with its child views.
            rootView = LayoutInflater.from(context).inflate(R.layout.def_native_ad_layout, null, false);

            adIconView = rootView.findViewById(R.id.home_fm_ad_icon);
            adTitleView = rootView.findViewById(R.id.home_fm_ad_title);
            adContentView = rootView.findViewById(R.id.home_fm_ad_content);
            adActionView = rootView.findViewById(R.id.home_fm_ad_action);
            adImageView = rootView.findViewById(R.id.home_fm_ad_image);
        }

        @Override
        public void displayNativeAd(NativeAdProxy adProxy) {
            adTitleView.setText(adProxy.getAdTitle());
            adContentView.setText(adProxy.getAdBody());
            adActionView.setText(adProxy.getAdAction());
            // A drawable that is already loaded takes priority. Otherwise a non-empty URL is
            // loaded asynchronously, with the default image shown while loading and on failure.
            // With neither, the view is left unchanged.
            if (adProxy.getAdIconDrawable() != null) {
                adIconView.setImageDrawable(adProxy.getAdIconDrawable());
            } else if (!TextUtils.isEmpty(adProxy.getAdIconUrl())) {
                ImageLoader.getInstance().displayImage(adProxy.getAdIconUrl(), adIconView,
                        new DisplayImageOptions.Builder()
                                .cacheInMemory(true)
                                .showImageOnFail(R.drawable.default_ad_image)
                                .resetViewBeforeLoading(true)
                                .showImageOnLoading(R.drawable.default_ad_image)
                                .build());
            }

            // The cover image follows the same rule: drawable first, then URL, otherwise no
            // change.
            if (adProxy.getAdCoverDrawable() != null) {
                adImageView.setImageDrawable(adProxy.getAdCoverDrawable());
            } else if (!TextUtils.isEmpty(adProxy.getAdCoverUrl())) {
                ImageLoader.getInstance().displayImage(adProxy.getAdCoverUrl(), adImageView,
                        new DisplayImageOptions.Builder()
                                .cacheInMemory(true)
                                .showImageOnFail(R.drawable.default_ad_image)
                                .resetViewBeforeLoading(true)
                                .showImageOnLoading(R.drawable.default_ad_image)
                                .build());
            }

            // Registers the root and each content view for clicks through the proxy.
            AdClickArea.registerClickView(adProxy, rootView,
                    adIconView,
                    adTitleView,
                    adContentView,
                    adImageView,
                    adActionView);

            // The cast relies on the proxy's getNativeAd returning the CTAdvanceNative, as
            // CtNativeAdapter.getNativeAd does. That container then becomes a child of this view.
            addView((CTAdvanceNative) adProxy.getNativeAd());
        }
    }
}
