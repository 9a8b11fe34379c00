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
        int width =getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        return width;
    }

    /**
     * 获取设备的像素高度
     */

    public int getDeviceHeight() {
        int height = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        return height;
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
            String packageName = packageInfo.versionName;
            int code = packageInfo.versionCode;
            version = packageName + "." + code;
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
        String brand = null;
        // 获取设备品牌
        brand = Build.BRAND;
        return brand;
    }

    /**
     * 获取设备型号
     */

    public String getPhoneModel() {
        String model = null;
        // 获取设备型号
        model = Build.MODEL;
        return model;
    }



    /**
     * 获取Android 版本 API级别
     */
    public int  getBuildLevel() {
        int levelString = Build.VERSION.SDK_INT ;
        return levelString;
    }


    /**
     * 获取Android 版本
     */
    public String getBuildVersion() {
        String versionString = null;
        versionString = Build.VERSION.RELEASE;
        return versionString;
    }


    /**
     * 获取设备当前的Country
     */
    public String getCountry() {
        String country = null;
        Locale locale = Locale.getDefault();
        country = locale.getCountry();
        return country;
    }

}
