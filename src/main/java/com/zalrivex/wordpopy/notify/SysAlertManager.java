/*
 * Shows short-lived views in a system overlay window at the top of the screen, stacked in one
 * vertical container. A lazily created singleton holds the window manager, the container and a
 * main-looper handler. showAlert attaches the container to the window for its first child,
 * animates the view in and schedules a message that calls removeAlert after the configured delay.
 * removeAlert shrinks the view to zero height, detaches it and takes the container off the window
 * once it is empty. The enable flag, close delay and permission-ask count are kept in a
 * "notify_config" cache, and static helpers request the overlay permission and log the result.
 */
package com.zalrivex.wordpopy.notify;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.brinedor.adlib.utils.BaseCache;
import com.wgcus.statisticslib.EventLogUtil;

public class SysAlertManager {

    /**
     * Keys in the "notify_config" cache. The enable flag defaults to false, so no alert shows
     * until setEnable(true) is called.
     */
    private static final String KEY_ENABLE = "isSysAlertEnable";
    private static final String KEY_CLOSE_DELAY = "sysAlertCloseDelay";
    private static final String KEY_ASK_COUNT = "askPermissionCount";

    /**
     * Bottom margin in pixels between stacked alerts; the removal animation lowers it by one per
     * frame.
     */
    private static final int SPACE = 20;

    /**
     * Created on the first getInstance call; contexts passed in later calls are ignored.
     */
    private static SysAlertManager instance = null;

    private BaseCache dataStore = null;

    private WindowManager windowManager;
    /**
     * The context from the first getInstance call is kept for as long as the singleton lives.
     */
    private Context context;
    private ViewGroup container;
    private Handler handler;
    private final WindowManager.LayoutParams wmParams;

    private SysAlertManager(Context context) {
        this.context = context;
        dataStore = new BaseCache(context, "notify_config");

        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        container = new LinearLayout(context);
        ((LinearLayout) container).setOrientation(LinearLayout.VERTICAL);
        // Bound to the main looper, so removals run on the UI thread even when the message is sent
        // from elsewhere. Message what 0 carries the view to remove.
        handler = new Handler(context.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        View view = (View) msg.obj;
                        removeAlert(view);
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }

        };

        wmParams = new WindowManager.LayoutParams();
        // A system alert window that is not focusable, so key input still goes to the app below.
        // It spans the full width, wraps its height and sits 50 px below the top.
        wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        wmParams.x = 0;
        wmParams.y = 50;
        wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Not synchronized; whichever caller comes first supplies the context that builds the
     * instance.
     */
    public static SysAlertManager getInstance(Context context) {
        if (instance == null) {
            instance = new SysAlertManager(context);
        }
        return instance;
    }

    public void showAlert(View view) {
        // Nothing happens while the flag is off.
        if (isEnable()) {
            try {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = SPACE;
                // The container is added to the window only when it has no children, that is, for
                // the first alert; later alerts stack inside it.
                if (container.getChildCount() == 0) {
                    windowManager.addView(container, wmParams);
                }
                container.addView(view, params);
                // Grows the new view from 10% to full height over 500 ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "scaleY", 0.1f, 1f);
                animator.setDuration(500);
                animator.start();
                // Dismisses the view after getCloseDelay() ms, 5000 by default, through message 0.
                handler.sendMessageDelayed(handler.obtainMessage(0, view), getCloseDelay());
                // Logged only when the container really has a window parent.
                if (container.getParent() != null) {
                    EventLogUtil.logFabricEvent("System Alert Shown", "android_version", "" + android.os.Build.VERSION.SDK_INT);
                }
            } catch (Exception e) {
                // If adding to the window throws, the view is never added and no removal is
                // scheduled.
                e.printStackTrace();
            }
        }
    }

    /**
     * Drives the collapse: each frame sets the view's height to the animated value and lowers its
     * bottom margin by one until it reaches zero, so a 20 px margin is gone after 20 frames.
     */
    private class UpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private View view;

        public UpdateListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            int value = (Integer) animation.getAnimatedValue();
            params.height = value;
            if (params.bottomMargin > 0)
                params.bottomMargin--;
            view.setLayoutParams(params);
        }

    }

    /**
     * Forwards only the end event, together with the view it was built for, to onEnd.
     */
    private abstract class AnimatorEndListener implements Animator.AnimatorListener {
        private View view;

        public AnimatorEndListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            onEnd(view);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        abstract void onEnd(View view);
    }

    /**
     * Views no longer in the container are ignored, so the delayed message that fires after a
     * click has already removed the alert does nothing.
     */
    public void removeAlert(View view) {
        try {
            if (container.indexOfChild(view) >= 0) {
                // Animates the height from its current value down to 0 over 500 ms.
                ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), 0);
                animator.addUpdateListener(new UpdateListener(view));
                animator.setDuration(500);
                animator.addListener(new AnimatorEndListener(view) {
                    @Override
                    void onEnd(View view) {
                        try {
                            container.removeView(view);
                            // Once the last alert is gone the container is detached, and the next
                            // showAlert adds it again.
                            if (container.getChildCount() == 0) {
                                windowManager.removeView(container);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                animator.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isEnable() {
        return dataStore.getBoolean(KEY_ENABLE, false);
    }

    public void setEnable(boolean enable) {
        dataStore.put(KEY_ENABLE, enable);
    }

    public long getCloseDelay() {
        // Milliseconds; 5000 when nothing is stored.
        return dataStore.getLong(KEY_CLOSE_DELAY, 5000);
    }

    public void setCloseDelay(int delay) {
        // Stored as a long so that getLong reads it back.
        dataStore.put(KEY_CLOSE_DELAY, (long) delay);
    }

    /**
     * Acts only on Android 6.0 and later, without overlay permission, and with alerts enabled. It
     * counts calls while askCount is 0 to 6 and opens the overlay settings screen only when
     * askCount is 0, 1 or 5, that is on the 1st, 2nd and 6th call. From askCount 7 on it neither
     * counts nor asks. Request code 0x0A matches onActivityResult.
     */
    public static void askPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) { // 6.0才用动态权限
            BaseCache dataStore = getInstance(activity.getApplicationContext()).dataStore;
            if (dataStore.getBoolean(KEY_ENABLE, false)) {
                int askCount = dataStore.getInt(KEY_ASK_COUNT, 0);
                if (askCount <= 6) {
                    dataStore.put(KEY_ASK_COUNT, askCount + 1);
                    if (askCount == 0 || askCount == 1 || askCount == 5) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivityForResult(intent, 0x0A);
                        EventLogUtil.logFabricEvent("Request ACTION_MANAGE_OVERLAY_PERMISSION", "times", "" + (askCount + 1));
                    }
                }
            }
        }
    }

    /**
     * return true, if process this ActivityResult, otherwise false
     */
    public static boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Claims request code 0x0A on API 23 and later and logs whether overlay permission is now
        // granted, together with the stored ask count; any other request returns false.
        boolean processed = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (requestCode == 0x0A) {
                processed = true;
                int askCount = getInstance(activity.getApplicationContext()).dataStore.getInt(KEY_ASK_COUNT, 0);
                if (!android.provider.Settings.canDrawOverlays(activity)) {
                    EventLogUtil.logFabricEvent("Request ACTION_MANAGE_OVERLAY_PERMISSION Result", "result", "拒绝--" + askCount);
                } else {
                    EventLogUtil.logFabricEvent("Request ACTION_MANAGE_OVERLAY_PERMISSION Result", "result", "允许--" + askCount);
                }
            }
        }
        return processed;
    }

    /**
     * Close-button listener that removes its alert through the singleton.
     */
    public static class SysAlertCloceClickListener implements View.OnClickListener {

        private View alertView;

        public SysAlertCloceClickListener(View alertView) {
            this.alertView = alertView;
        }

        @Override
        public void onClick(View v) {
            SysAlertManager.removeAlert(v.getContext(), alertView);
        }

    }

    /**
     * Opens the stored intent and then removes the alert; if startActivity throws, the alert stays
     * on screen.
     */
    public static class SysAlertClickListener implements View.OnClickListener {

        private View alertView;
        private Context context;
        private Intent intent;

        public SysAlertClickListener(View alertView, Context context, Intent intent) {
            this.alertView = alertView;
            this.context = context;
            this.intent = intent;
        }

        @Override
        public void onClick(View v) {
            try {
                context.startActivity(intent);
                SysAlertManager.removeAlert(context, alertView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Static shortcuts through getInstance, so the first call also creates the manager with this
     * context.
     */
    public static void showAlert(Context context, View view) {
        getInstance(context).showAlert(view);
    }

    public static void removeAlert(Context context, View view) {
        getInstance(context).removeAlert(view);
    }

}
