// Stand-in for Google Mobile Ads, not the real one; written from this project's calls.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class NativeContentAdView extends FrameLayout {

    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View imageView;
    private View logoView;
    private View advertiserView;

    public NativeContentAdView(Context context) {
        super(context);
    }

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setImageView(View view) {
        imageView = view;
    }

    public View getImageView() {
        return imageView;
    }

    public void setLogoView(View view) {
        logoView = view;
    }

    public View getLogoView() {
        return logoView;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    /**
     * The project never sets a media view on a content ad view, so there is none.
     */
    public MediaView getMediaView() {
        return null;
    }

    /**
     * Only logs here; the real view binds the ad to its asset views so that impressions and clicks
     * are recorded.
     */
    public void setNativeAd(NativeAd ad) {
        Log.i("GoogleMobileAds", "content ad view setNativeAd " + ad);
    }
}
