/*
 * Static helpers with no shared state: app and device facts, network status, unit and date
 * conversion, a looping scale animation, and reading asset files. Most calls that touch system
 * services catch any exception, print it and return a fallback: empty string, zero, null or false.
 */
package com.brinedor.adlib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具
 */
public class CommUtil {

    /**
     * Byte counts copied out of ActivityManager.MemoryInfo.
     */
    public static class MemoryInfo {
        public long totalMem;
        public long availMem;
    }

    public static String getAppVer(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getAppVerCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getCountryCode() {
        // Can be empty when the default locale has no country.
        return Locale.getDefault().getCountry();
    }

    public static String getLangCode() {
        return Locale.getDefault().getLanguage();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * ANDROID_ID from secure settings; null if the lookup throws.
     */
    public static String getDeviceId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return 内存信息（字节），失败返回 null
     */
    public static MemoryInfo getMemoryInfo(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            MemoryInfo memoryInfo = new MemoryInfo();
            memoryInfo.totalMem = info.totalMem;
            memoryInfo.availMem = info.availMem;
            return memoryInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Only a connected network counts; a connecting one yields null like no network at
            // all.
            if (info != null && info.isConnected()) {
                return info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return 0 表示没有网络，否则为 ConnectivityManager 的网络类型加 1
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // For example TYPE_MOBILE (0) gives 1 and TYPE_WIFI (1) gives 2, leaving 0 free for no
        // connection.
        return info == null ? 0 : info.getType() + 1;
    }

    public static String getNetworkTypeText(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info == null ? "none" : info.getTypeName();
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest for positive values: 7dp at density 1.5
        // is 10.5, plus 0.5 is 11.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 日期转成 yyyyMMdd 数字，每天不同
     */
    public static int dateToNumber(Date date) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe; the result is
        // year*10000 + month*100 + day in the default time zone, which fits in an int.
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(date));
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    /**
     * 解析失败返回当前时间
     */
    public static Date parseDate(String text) {
        try {
            // Also covers null or malformed text; parse reads from the start and may ignore
            // trailing characters.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text);
        } catch (Exception e) {
            return new Date();
        }
    }

    public static String getAppLabel(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = context.getApplicationInfo();
            return pm.getApplicationLabel(info).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 呼吸效果：循环缩放
     */
    public static void startBreathAnimation(View view) {
        if (view == null) {
            return;
        }
        // Scales from 1.0 to 1.1 about the view's centre over 800 ms, then back, without end; it
        // runs until the view's animation is cleared or replaced.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(800);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Lookup throws NameNotFoundException when the package is absent, which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 读取 assets 文件内容（UTF-8），失败返回 null
     */
    public static String readAssetsFile(AssetManager assetManager, String fileName) {
        InputStream in = null;
        try {
            in = assetManager.open(fileName);
            // Bytes are collected first and decoded once, so a multi-byte UTF-8 character split
            // across 4096-byte reads is not broken.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally on both success and failure; close errors are dropped.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }
}
