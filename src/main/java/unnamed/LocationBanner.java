package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.brinedor.adlib.banner.BannerState;
import com.brinedor.adlib.banner.BannerType;
import com.brinedor.adlib.model.AdObject;

/**
 * One banner slot of a location, filled by BannerHelper: the ad, its view and the host it is shown
 * in. remove() keeps the host and type so the slot can be reused.
 */
class LocationBanner {
    AdObject adObject = null;
    BannerType bannerType = BannerType.none;
    View view = null;
    Activity activity = null;
    Context context = null;
    WindowManager windowManager = null;
    ViewGroup parent = null;
    BannerState state = BannerState.none;

    /**
     * Adds the view at the bottom of the activity's content.
     */
    void showAsActivity() {
        detachFromParent();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        activity.addContentView(view, params);
        view.setVisibility(View.VISIBLE);
        state = BannerState.showing;
    }

    /**
     * Adds the view as a window at the bottom of the screen; an Activity context gives an
     * application window, any other context an overlay.
     */
    void showAsContext() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = context instanceof Activity ? WindowManager.LayoutParams.TYPE_APPLICATION
                : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManager.addView(view, params);
        view.setVisibility(View.VISIBLE);
        state = BannerState.showing;
    }

    void showAsParent() {
        detachFromParent();
        parent.addView(view);
        view.setVisibility(View.VISIBLE);
        state = BannerState.showing;
    }

    /**
     * Hides the view but keeps it and the ad for recover().
     */
    void hideBanner() {
        if (view != null) {
            view.setVisibility(View.GONE);
            state = BannerState.hidden;
        }
    }

    /**
     * Shows the kept view again; false when nothing is kept.
     */
    boolean recover() {
        if (view == null || adObject == null) {
            return false;
        }
        view.setVisibility(View.VISIBLE);
        state = BannerState.showing;
        return true;
    }

    /**
     * Takes the view off its host and destroys the banner ad, so the ad can give a new view later.
     * A pending show is dropped too.
     */
    void remove() {
        if (view != null) {
            try {
                if (bannerType == BannerType.context && windowManager != null) {
                    windowManager.removeView(view);
                } else {
                    detachFromParent();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (adObject instanceof BannerAd) {
            ((BannerAd) adObject).destroy();
        }
        view = null;
        adObject = null;
        state = BannerState.none;
    }

    private void detachFromParent() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
