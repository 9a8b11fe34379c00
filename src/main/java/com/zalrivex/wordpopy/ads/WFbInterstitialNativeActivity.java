/*
 * Shows a native-ad interstitial whose close controls are set up from the "ui_style" object in the
 * ad's extension JSON. displayAdView finds the countdown label and calls configUI, which reads the
 * config, picks a mode with one random draw, then starts chooseCloseBtn and countDown together.
 * chooseCloseBtn waits closeDelay milliseconds, picks one of three close buttons at random and
 * shows it, while countDown ticks the label down once per second and then hides it. closeBtnIndex
 * is shared state: -1 means no choice has been made yet, and back presses are ignored until it
 * changes.
 */
package com.zalrivex.wordpopy.ads;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.ui.BaseInterstitialActivity;
import com.zalrivex.wordpopy.R;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WFbInterstitialNativeActivity extends BaseInterstitialActivity {
    private TextView textViewCountDown;
    /**
     * The three candidate close buttons; only the one at closeBtnIndex is made visible.
     */
    private int[] closeViewId = {R.id.btn_close1, R.id.btn_close2, R.id.btn_close3};
    /**
     * Stays -1 until a choice is made, and onBackPressed blocks back until then. configUI may set
     * it to 3, which matches none of the three ids.
     */
    private int closeBtnIndex = -1;
    /**
     * Milliseconds chooseCloseBtn waits before picking a button; configUI resets it to 10 and may
     * replace it with "close_delay".
     */
    private long closeDelay = 10;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wfb_interstitial_native;
    }

    @Override
    public void displayAdView(NativeAdProxy nativeAdProxy, int orientation) {
        // Looked up before configUI so countDown has a label; if the layout lacks it, the field is
        // null and countDown does nothing.
        textViewCountDown = findViewById(R.id.close_time);
        configUI();
    }

    /**
     * Finishes the activity; it takes a View so it fits the click-handler signature.
     */
    public void onClose(View view) {
        finish();
    }


    @Override
    public void onBackPressed() {
        // Back only closes the screen once an index is chosen: after the delay in the normal
        // modes, or at once in the no-close mode where it is 3.
        if (closeBtnIndex > -1) {
            super.onBackPressed();
        }
    }

    private void chooseCloseBtn() {
        // On the first call this schedules the random pick; the runnable then calls this method
        // again, which takes the else branch.
        if (closeBtnIndex == -1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Seeded from the clock; Math.abs and % 3 map the draw to 0, 1 or 2, e.g.
                    // nextInt -7 gives abs 7, then 7 % 3 = 1, which selects btn_close2.
                    Random r = new Random(System.currentTimeMillis());
                    closeBtnIndex = Math.abs(r.nextInt()) % 3;
                    chooseCloseBtn();
                }
            }, closeDelay);
        } else {
            // With index 3 the array lookup throws and is caught here, so no close button is
            // shown.
            try {
                View v = findViewById(closeViewId[closeBtnIndex]);
                v.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loops a breathing effect on the view: the end of each animation starts the other, so they
     * alternate until something else clears the view's animation. A null view does nothing.
     */
    public static void startBreathAnimation(final View view) {
        if (view != null) {
            final Animation breathIn = AnimationUtils.loadAnimation(view.getContext(), R.anim.a_breath_in);
            final Animation breathOut = AnimationUtils.loadAnimation(view.getContext(), R.anim.a_breath_out);
            breathIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.startAnimation(breathOut);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            breathOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.startAnimation(breathIn);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Starting breathIn begins the cycle.
            view.startAnimation(breathIn);
        }
    }

    /**
     * Shows count, then posts itself 1000 ms later with count - 1, and hides the label at 0. For
     * example, count 3 shows 3, 2 and 1 over three seconds and then hides it, and count 0 hides it
     * at once.
     */
    private void countDown(final int count) {
        if (textViewCountDown != null) {
            if (count == 0) {
                textViewCountDown.setVisibility(View.GONE);
            } else {
                textViewCountDown.setText("" + count);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        countDown(count - 1);
                    }
                }, 1000);
            }
        }
    }

    /**
     * True only if the array holds exactly the string "1.1.0"; a null array or a JSONException
     * gives false.
     */
    public static boolean isCerVerEnable(JSONArray array) {
        if (array != null) {
            String verName = "1.1.0";
            try {
                for (int i = 0; i < array.length(); i++) {
                    if (verName.equals(array.getString(i))) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void configUI() {
        // Defaults: no countdown and a 10 ms delay, so the normal mode shows a random close button
        // almost at once.
        int count = 0;
        closeDelay = 10;
        try {
            JSONObject jsonObject = getAdObject().getExtensionJson().getJSONObject("ui_style");
            JSONArray verArray = jsonObject.getJSONArray("enable_versions");
            if (isCerVerEnable(verArray)) {
                // One draw picks the mode, and the probabilities are cumulative. With no_close 0.2
                // and delay_close 0.3 the thresholds are 0.2 and 0.5: a draw of 0.1 picks
                // no-close, 0.4 picks delayed close, and 0.7 keeps the defaults.
                double randomValue = Math.random();
                double noClosePro = jsonObject.getDouble("no_close_probability");
                double delayClosePro = jsonObject.getDouble("delay_close_probability");
                delayClosePro += noClosePro;
                if (randomValue < noClosePro) {
                    // Being set, the index makes chooseCloseBtn skip the random pick, and 3
                    // matches no button.
                    closeBtnIndex = 3;
                } else if (randomValue < delayClosePro) {
                    // Delayed mode: the countdown length in seconds and the close delay in
                    // milliseconds both come from the config.
                    count = jsonObject.getInt("down_count");
                    closeDelay = jsonObject.getLong("close_delay");
                }
            }

        } catch (Exception e) {
            // Any failure, such as a missing key or a null extension, resets only count;
            // closeDelay keeps whatever value was set before the failure.
            e.printStackTrace();
            count = 0;
        }
        // The close delay and the countdown start together and run in parallel.
        chooseCloseBtn();
        countDown(count);
    }
}
