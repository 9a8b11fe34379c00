/*
 * Supplies the banner view that NativeBannerAd displays. Each BannerView inflates
 * def_banner_ad_layout. Its displayNativeAd fills the title, body, action and icon from the proxy,
 * registers the layout root for interaction, and then adds the proxy's native ad object as a child
 * view. The constructor arguments go straight to the base class.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.adlib.R;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.PlatformManager;
import com.brinedor.adlib.ui.views.BaseNativeBannerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

public class NativeBannerAdapter extends NativeBannerAd {
    public NativeBannerAdapter(PlatformManager platformManager, JSONObject object, String logPrefix) {
        super(platformManager, object, logPrefix);
    }

    @Override
    protected BaseNativeBannerView createNativeBannerView() {
        // Builds a new view on each call, using the base class's context.
        return new BannerView(getContext());
    }

    /**
     * A compact layout with an icon and three text fields and no cover image.
     */
    class BannerView extends BaseNativeBannerView {
        private View rootView = null;
        private ImageView adIconView;
        private TextView adTitleView;
        private TextView adContentView;
        private TextView adActionView;

        public BannerView(@NonNull Context context) {
            super(context);

            // Inflated without a parent. It is only handed to registerViewForInteraction and is
            // not added here.
            rootView = LayoutInflater.from(context).inflate(R.layout.def_banner_ad_layout, null, false);
            adIconView = rootView.findViewById(R.id.banner_ad_icon);
            adTitleView = rootView.findViewById(R.id.banner_ad_title);
            adContentView = rootView.findViewById(R.id.banner_ad_content);
            adActionView = rootView.findViewById(R.id.banner_ad_action);
        }

        @Override
        public void displayNativeAd(NativeAdProxy adProxy) {
            adTitleView.setText(adProxy.getAdTitle());
            adContentView.setText(adProxy.getAdBody());
            adActionView.setText(adProxy.getAdAction());

            // A drawable that is already loaded takes priority. Otherwise a non-empty URL is
            // loaded asynchronously, with the default image shown while loading and on failure.
            // With neither, the icon is left unchanged.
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

            // The layout root is registered before the ad object is added.
            adProxy.registerViewForInteraction(rootView);

            // getNativeAd must return a View here, otherwise the cast throws ClassCastException.
            addView((View) adProxy.getNativeAd());
        }
    }
}
