package com.brinedor.adlib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Proxy;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.brinedor.adlib.ADManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdConfigStore;

public class DeviceUtils {

    /** 是否开启了开发者选项 */
    public static boolean isDevAdb() {
        @SuppressWarnings("deprecation")
        int adb = (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
                ? Settings.Secure.getInt(ADManager.getInstance().getApplicationContext().getContentResolver(),
                        Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0)
                : Settings.Secure.getInt(ADManager.getInstance().getApplicationContext().getContentResolver(),
                        Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0);
        return adb != 0;
    }

    /** 自己是否是谷歌机型 */
    public static boolean isNexus() {
        boolean isNexus = false;
        try {
            String model = android.os.Build.MODEL.toUpperCase();
            if (model.contains("NEXUS") || model.contains("GOOGLE") || model.contains("PIXEL")) {
                isNexus = true;
            }
        } catch (Throwable e) {
        }
        return isNexus;
    }

    public static boolean isEmulator() {
        String androidId = Settings.Secure.getString(ADManager.getInstance().getApplicationContext().getContentResolver(), "android_id");
        return "sdk".equals(Build.PRODUCT) || "google_sdk".equals(Build.PRODUCT) || androidId == null;
    }

    public static boolean isRooted() {
        try {
            boolean root = false;
            boolean isEmulator = isEmulator();
            String buildTags = Build.TAGS;
            if ((!isEmulator && buildTags != null && buildTags.contains("test-keys")) || (new File("/system/app/Superuser.apk")).exists()) {
                root = true;
            } else {
                File file = new File("/system/xbin/su");
                if (!isEmulator && (file.exists()))
                    root = true;
            }
            return root;
        } catch (Throwable t) {
        }
        return false;
    }


    /** 是否用户公开的proxy，检测出错时视为有代理 */
    public static boolean isDevNetwork() {
        try {
            String proxyAddress = null;
            int proxyPort = -1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                proxyAddress = System.getProperty("http.proxyHost");
                String portStr = System.getProperty("http.proxyPort");
                proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
            } else {
                proxyAddress = Proxy.getHost(ADManager.getInstance().getApplicationContext());
                proxyPort = Proxy.getPort(ADManager.getInstance().getApplicationContext());
            }
            return !(TextUtils.isEmpty(proxyAddress) || proxyPort == -1);
        } catch (Throwable t) {
        }

        return true;
    }

    /** 应用是否在前台开启 */
    public static boolean isForgroundApp() {
        android.app.ActivityManager am = (android.app.ActivityManager) ADManager.getInstance().getApplicationContext().getSystemService(Context
                .ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
        if (tasks != null) {
            final String packageName = ADManager.getInstance().getApplicationContext().getPackageName();
            for (android.app.ActivityManager.RunningAppProcessInfo info : tasks) {
                if (info.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && info.processName.equals
                        (packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**获取用户安装的apps个数 */
    public static int userInstalledApps() {
        int installedappCount = 0;
        try {
            List<ApplicationInfo> packages = ADManager.getInstance().getApplicationContext().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
            for (ApplicationInfo packageInfo : packages) {
                if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    installedappCount++;
                }
            }
        } catch (Throwable e) {
            installedappCount = 0;
        }
        return installedappCount;
    }

    /** 检测安装时间是否超过传入的参数 */
    public static boolean checkInstallDate(int date) {
        AdConfigStore mAdConfigStore = AdConfigStore.getInstance(ADManager.getInstance().getApplicationContext());

        Date firstInitDate = mAdConfigStore.getFirstInitDate();
        Date curDate = new Date();
        long subTime = curDate.getTime() - firstInitDate.getTime();
        if (date <= (int) (subTime / DateUtils.DAY_IN_MILLIS)) {
            return true;
        }
        return false;
    }

    /** 检测用户启动是否超过了传入的参数 */
    public static boolean checkUseTimes(int times) {
        AdConfigStore mAdConfigStore = AdConfigStore.getInstance(ADManager.getInstance().getApplicationContext());

        return times <= mAdConfigStore.getInitCount();
    }

    /** 指定的app列表中是否有一个被安装 */
    public static boolean isAppsInstalled(Context context, List<String> packageNameList) {
        boolean isInstalled = false;
        if (context == null) {
            context = ADManager.getInstance().getApplicationContext();
            if (context == null) {
                return isInstalled;
            }
        }
        try {
            PackageManager pm = context.getPackageManager();
            List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
            for (ApplicationInfo info : packages) {
                for (String packageName : packageNameList) {
                    if (info.processName.contains(packageName)) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
        }

        return isInstalled;
    }

    //国内App
    public static boolean isInstallCNApp() {
        List<String> cnApps = new ArrayList<>();
        cnApps.add("com.tencent.mm");
        cnApps.add("com.tencent.mobileqq");
        cnApps.add("com.sina.weibo");
        cnApps.add("com.UCMobile");
        cnApps.add("com.tencent.mtt");
        cnApps.add("com.qihoo.browser");
        cnApps.add("com.baidu.browser.apps");
        cnApps.add("com.sohu.inputmethod.sogou");
        cnApps.add("com.iflytek.inputmethod");
        cnApps.add("com.baidu.input");
        cnApps.add("com.tencent.qqpinyin");
        cnApps.add("org.getlantern.lantern");
        cnApps.add("com.astrill.astrillvpn");
        return isAppsInstalled(ADManager.getInstance().getApplicationContext(), cnApps);
    }

    //安装清理类App，加入国内选项
    public static boolean isInstallCleanApp() {
        List<String> cleanApps = new ArrayList<>();
        cleanApps.add("com.qihoo.security");
        cleanApps.add("com.qihoo.security.lite");
        cleanApps.add("com.cleanmaster.mguard");
        cleanApps.add("com.cmcm.lite");
        cleanApps.add("com.dianxinos.optimizer.duplay");
        cleanApps.add("com.apps.go.clean.boost.master");
        return isAppsInstalled(ADManager.getInstance().getApplicationContext(), cleanApps);
    }


    /** 检测当前环境是否匹配传入的条件 */
    public static boolean checkCondition(JSONObject condition) {
        try {
            boolean developer_mode = condition.getBoolean("developer_mode");
            if ((isDevAdb() != developer_mode)) {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            boolean google_device = condition.getBoolean("google_device");
            if (isNexus() != google_device) {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            boolean emulator = condition.getBoolean("emulator");
            if (isEmulator() != emulator) {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            boolean root = condition.getBoolean("root");
            if (isRooted() != root) {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            boolean proxy = condition.getBoolean("proxy");
            if ((isDevNetwork() != proxy)) {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            boolean cn_app = condition.getBoolean("cn_app");
            if ((isInstallCNApp() != cn_app)) {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            boolean clean = condition.getBoolean("clean");
            if ((isInstallCleanApp() != clean)) {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            int user_apps = condition.getInt("user_apps");
            if ((userInstalledApps() < user_apps)) {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            int days = condition.getInt("days");
            if (!checkInstallDate(days)) {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            int times = condition.getInt("times");
            if (!checkUseTimes(times)) {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }

    /** 是否安装了SIM卡 */
    public static boolean isSIMEnable() {
        TelephonyManager telMgr;
        int simState = -1;
        boolean simExist = false;
        try {
            telMgr = (TelephonyManager) ADManager.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            simState = telMgr.getSimState();
            simExist = simState == TelephonyManager.SIM_STATE_READY;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return simExist;
    }
}
