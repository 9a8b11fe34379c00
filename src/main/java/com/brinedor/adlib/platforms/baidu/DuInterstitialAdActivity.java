/*
 * Supplies the native-interstitial screen that InterstitialAdActivity fills in, using the
 * activity_du_interstitial_ad layout and its view ids; DuPlatformManager passes this class for the
 * interstitial_native kind.
 */
package com.brinedor.adlib.platforms.baidu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.adlib.R;
import com.brinedor.adlib.ui.InterstitialAdActivity;

public class DuInterstitialAdActivity extends InterstitialAdActivity {
    @Override protected int getLayoutId() {
        return R.layout.activity_du_interstitial_ad;
    }

    /**
     * Each lookup uses findViewById, so it returns null unless the layout from getLayoutId has
     * been set and contains that id.
     */
    @Override protected View adClickView() {
        return findViewById(R.id.ad_view);
    }

    @Override protected ImageView adImageView() {
        return findViewById(R.id.ad_image);
    }

    @Override protected ImageView adIconView() {
        return findViewById(R.id.ad_icon);
    }

    @Override protected TextView adTitleView() {
        return findViewById(R.id.ad_title);
    }

    @Override protected TextView adContentView() {
        return findViewById(R.id.ad_content);
    }

    @Override protected TextView adActionView() {
        return findViewById(R.id.ad_action);
    }

    @Override protected View adCloseView() {
        return findViewById(R.id.btn_close);
    }
}
