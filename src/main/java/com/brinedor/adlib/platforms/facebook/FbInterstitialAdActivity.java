/*
 * Shows a Facebook native ad as a full-screen interstitial using a dedicated layout. The base
 * activity calls displayAdView with a native ad proxy and the current orientation. For a Facebook
 * proxy, the method binds the proxy's title, body and action text into the layout and inserts an
 * AdChoices view. It then registers the clickable views, animates the action button in portrait
 * and wires the close button. Any other proxy type closes the activity at once.
 */
package com.brinedor.adlib.platforms.facebook;

import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.brinedor.adlib.R;
import com.brinedor.adlib.nativead.AdClickArea;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.ui.BaseInterstitialActivity;
import com.brinedor.adlib.utils.CommUtil;

import unnamed.FacebookNativeAd;

public class FbInterstitialAdActivity extends BaseInterstitialActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_fb_interstitial_ad;
    }

    @Override
    protected void displayAdView(NativeAdProxy adProxy, int orientation) {
        if(adProxy instanceof FacebookNativeAd){
            NativeAd fbAd = (NativeAd) adProxy.getNativeAd();
            // Detaches the native ad from any views it was previously registered with, before this
            // layout's views are registered below.
            fbAd.unregisterView();
            View adView = findViewById(R.id.ad_view);
            AdIconView iconView = findViewById(R.id.ad_icon);
            TextView titleView = findViewById(R.id.ad_title);
            MediaView imageView = findViewById(R.id.ad_image);
            TextView bodyView = findViewById(R.id.ad_content);
            TextView actionView = findViewById(R.id.ad_action);

            titleView.setText(adProxy.getAdTitle());
            bodyView.setText(adProxy.getAdBody());
            actionView.setText(adProxy.getAdAction());

            LinearLayout choicesContainer = findViewById(R.id.ad_choices_container);
            // A new AdChoices view is created each time and appended to the container.
            AdChoicesView adChoicesView = new AdChoicesView(this, fbAd, true);
            choicesContainer.addView(adChoicesView);

            // Registers the container, icon, title, body, media and action views together as the
            // ad's click area.
            AdClickArea.registerClickView(adProxy, adView, iconView, titleView, bodyView, imageView, actionView);


            // Only portrait starts the breathing effect on the action button; other orientations
            // show it static.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                CommUtil.startBreathAnimation(actionView);
            }

            // The close button is optional in the layout. The null check lets layouts without
            // btn_close still display the ad.
            View closeView = findViewById(R.id.btn_close);
            if (closeView != null) {
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }else {
            // Only FacebookNativeAd proxies can be rendered here, so any other proxy ends the
            // activity immediately.
            finish();
        }
    }
}
