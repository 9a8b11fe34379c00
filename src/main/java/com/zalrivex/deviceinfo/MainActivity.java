package com.zalrivex.deviceinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

import java.util.Locale;

public class MainActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }


    /**
     * 获取设备的像素宽度
     */

    public int getDeviceWidth() {
        return getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取设备的像素高度
     */

    public int getDeviceHeight() {
        return getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取当前App软件的版本号
     */
    public String getVersion() {
        String version = null;
        Context context = getApplicationContext();
        PackageManager packageMgr = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageMgr.getPackageInfo(context.getPackageName(),0);
            version = packageInfo.versionName + "." + packageInfo.versionCode;
            return version;
        } catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return version;
    }


    /**
     * 获取设备品牌
     */
    public String getPhoneBrand() {
        return Build.BRAND;
    }

    /**
     * 获取设备型号
     */

    public String getPhoneModel() {
        return Build.MODEL;
    }



    /**
     * 获取Android 版本 API级别
     */
    public int  getBuildLevel() {
        return Build.VERSION.SDK_INT;
    }


    /**
     * 获取Android 版本
     */
    public String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }


    /**
     * 获取设备当前的Country
     */
    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

}
