// Stand-in for Google Mobile Ads, not the real one; written from this project's calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.ArrayList;
import java.util.List;

public class AdLoader {

    private final String adUnitId;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        appInstallListener = builder.appInstallListener;
        contentListener = builder.contentListener;
        adListener = builder.adListener;
    }

    /**
     * Delivers an app-install ad when that kind was asked for, a content ad otherwise.
     */
    public void loadAd(AdRequest adRequest) {
        Log.i("GoogleMobileAds", "native loadAd " + adUnitId);
        // Any non-empty unit id with a registered format fills, without a network request, unlike
        // Google Mobile Ads, which fetches the ad and may report no fill or network errors.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId) || (appInstallListener == null && contentListener == null)) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    }
                    return;
                }
                // When both formats are registered, this stub always serves the app-install form,
                // whereas Google Mobile Ads can return either kind.
                if (appInstallListener != null) {
                    appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd() {
                        private final VideoController videoController = new VideoController();

                        @Override
                        public CharSequence getHeadline() {
                            return "Title " + adUnitId;
                        }

                        @Override
                        public CharSequence getBody() {
                            return "Body " + adUnitId;
                        }

                        @Override
                        public CharSequence getCallToAction() {
                            return "Action " + adUnitId;
                        }

                        @Override
                        public NativeAd.Image getIcon() {
                            // This ad has no icon, images, price, store or rating, fields that
                            // Google Mobile Ads fills from the served ad when it has them.
                            return null;
                        }

                        @Override
                        public List<NativeAd.Image> getImages() {
                            return new ArrayList<NativeAd.Image>();
                        }

                        @Override
                        public CharSequence getPrice() {
                            return null;
                        }

                        @Override
                        public CharSequence getStore() {
                            return null;
                        }

                        @Override
                        public Double getStarRating() {
                            return null;
                        }

                        @Override
                        public VideoController getVideoController() {
                            return videoController;
                        }

                        @Override
                        public void destroy() {
                            Log.i("GoogleMobileAds", "app install ad destroy " + adUnitId);
                        }
                    });
                } else {
                    contentListener.onContentAdLoaded(new NativeContentAd() {
                        @Override
                        public CharSequence getHeadline() {
                            return "Title " + adUnitId;
                        }

                        @Override
                        public CharSequence getBody() {
                            return "Body " + adUnitId;
                        }

                        @Override
                        public CharSequence getCallToAction() {
                            return "Action " + adUnitId;
                        }

                        @Override
                        public CharSequence getAdvertiser() {
                            return null;
                        }

                        @Override
                        public NativeAd.Image getLogo() {
                            return null;
                        }

                        @Override
                        public List<NativeAd.Image> getImages() {
                            return new ArrayList<NativeAd.Image>();
                        }

                        @Override
                        public void destroy() {
                            Log.i("GoogleMobileAds", "content ad destroy " + adUnitId);
                        }
                    });
                }
            }
        });
    }

    public static class Builder {

        private final String adUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        /**
         * The options are dropped, so they change nothing here, unlike Google Mobile Ads, which
         * applies them to the request.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
