package com.zalrivex.wordpopy.notify;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

/**
 * Notification permission and the notifications the game has shown.
 */
public class NotificationUtil {

    private static Context appContext = null;

    public static boolean isNotificationEnabled(Context context) {
        appContext = context.getApplicationContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager != null && manager.areNotificationsEnabled();
    }

    public static void requestPermission(Context context) {
        appContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= 33 && context instanceof Activity) {
            ((Activity) context).requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
        } else {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void cancelAllNotification() {
        if (appContext != null) {
            NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancelAll();
        }
    }
}
