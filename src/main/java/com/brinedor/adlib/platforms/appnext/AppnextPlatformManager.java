/*
 * Connects the Appnext SDK to the platform-manager contract, supporting interstitials only.
 * isSdkValid checks that the SDK class loads. init runs the superclass init and then initializes
 * Appnext with the manager's context. makeAd wraps an InterstitialAd2 core object in an
 * AppnextInterstitialAd and passes both to saveAdData.
 */
package com.brinedor.adlib.platforms.appnext;

import com.appnext.base.Appnext;
import com.appnext.core.f;
import com.appnext.core.i;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.platforms.APlatformManager;
import com.brinedor.adlib.platforms.AdPlatform;

import java.lang.reflect.Field;

import org.json.JSONObject;

import unnamed.AppnextInterstitialAd;
import unnamed.InterstitialAd2;

public class AppnextPlatformManager extends APlatformManager {
    enum AppnextAdKind {
        interstitial
    }

    @Override public boolean isSdkValid() {
        boolean is_valid = false;
        try {
            Class.forName(Appnext.class.getName());
            is_valid = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return is_valid;
    }

    // The version constant lives in different SDK classes depending on the Appnext release
    @Override
    public String getSDKVersion() {
        // Any Throwable, such as a missing class, a missing field or a failed cast, falls through
        // to the second lookup; if that also fails, the superclass default is returned.
        try {
            Class cls = f.class;
            Field versionField = cls.getField("VID");
            return (String) versionField.get(null);
        } catch (Throwable throwable) {
            try {
                Class cls = i.class;
                Field versionField = cls.getField("e");
                return (String) versionField.get(null);
            } catch (Throwable ignored) {
                return super.getSDKVersion();
            }
        }
    }

    @Override public AdPlatform getAdPlatform() {
        return AdPlatform.appnext;
    }

    @Override
    public void init(InitOptions initOptions) {
        super.init(initOptions);
        try {
            // Initialization failures are printed and swallowed, leaving the superclass init
            // already applied.
            Appnext.init(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void makeAd(JSONObject jsonItem, AdKind kind, String kind_string) {
        try {
            // valueOf runs before anything is built, so any kind other than "interstitial" throws,
            // is caught below, and saves nothing.
            AppnextAdKind localKind = AppnextAdKind.valueOf(kind_string);
            AppnextInterstitialAd unit_obj = null;
            InterstitialAd2 ad_core_obj = null;
            switch (localKind) {
                case interstitial:
                    ad_core_obj = new InterstitialAd2(this, jsonItem, "appnext_interstitial_");
                    unit_obj = new AppnextInterstitialAd(ad_core_obj);
                    break;
            }
            saveAdData(unit_obj, ad_core_obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
