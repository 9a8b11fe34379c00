/*
 * Supplies the Altamob interstitial layout and the view lookups that InterstitialAdActivity uses
 * to fill and wire a full-screen native ad; each getter finds its view by id in that layout, and
 * the action animation is switched on.
 */
package com.brinedor.adlib.platforms.altamob;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.adlib.R;
import com.brinedor.adlib.ui.InterstitialAdActivity;

public class AltamobInterstitialAdActivity extends InterstitialAdActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_altamob_interstitial_ad;
    }

    @Override
    protected View adClickView() {
        // The whole ad_view container is returned as the click target, not a single child view.
        return findViewById(R.id.ad_view);
    }

    @Override
    protected ImageView adImageView() {
        return findViewById(R.id.ad_image);
    }

    @Override
    protected ImageView adIconView() {
        return findViewById(R.id.ad_icon);
    }

    @Override
    protected TextView adTitleView() {
        return findViewById(R.id.ad_title);
    }

    @Override
    protected TextView adContentView() {
        return findViewById(R.id.ad_content);
    }

    @Override
    protected TextView adActionView() {
        return findViewById(R.id.ad_action);
    }

    @Override
    protected View adCloseView() {
        return findViewById(R.id.btn_close);
    }

    @Override
    protected boolean isActionAnimEnable() {
        return true;
    }
}
