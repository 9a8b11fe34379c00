/*
 * Checks and requests permission to post notifications, and clears the notifications the app has
 * shown. requestPermission picks between the runtime permission dialog and the system settings
 * screen, depending on the API level and on whether the context is an Activity.
 * cancelAllNotification takes no context and uses Unity's current activity instead.
 */
package com.zalrivex.wordpopy.notify;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

/**
 * Notification permission and the notifications the game has shown.
 */
public class NotificationUtil {

    public static boolean isNotificationEnabled(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing NotificationManager is treated the same as notifications being switched off.
        return manager != null && manager.areNotificationsEnabled();
    }

    public static void requestPermission(Context context) {
        // The POST_NOTIFICATIONS runtime permission exists from API 33 (TIRAMISU), and
        // requestPermissions needs an Activity. Older devices and non-Activity contexts fall
        // through to the app's notification settings screen instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && context instanceof Activity) {
            ((Activity) context).requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
        } else {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            // Starting an activity from a context that is not an Activity requires NEW_TASK, and
            // this branch can receive such a context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void cancelAllNotification() {
        // Relies on UnityPlayer.currentActivity being set; there is no context parameter to fall
        // back on.
        NotificationManager manager = (NotificationManager) UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }
}
