// Stand-in for AdColony, not the real one; written from this project's calls.
package com.adcolony.sdk;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

// Attaching the view reports opened, a click on it clicked, detaching it closed.
public class AdColonyNativeAdView extends FrameLayout {

    private final String zoneId;
    private final AdColonyNativeAdViewListener listener;
    private final Button engagementButton;
    private final ImageView icon;

    AdColonyNativeAdView(Context context, String zoneId, AdColonyNativeAdViewListener adListener) {
        super(context);
        this.zoneId = zoneId;
        this.listener = adListener;
        icon = new ImageView(context);
        addView(icon);
        engagementButton = new Button(context);
        engagementButton.setText("Action " + zoneId);
        addView(engagementButton);
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(AdColony.TAG, "clicked " + AdColonyNativeAdView.this.zoneId);
                listener.onClicked(AdColonyNativeAdView.this);
            }
        };
        setOnClickListener(click);
        engagementButton.setOnClickListener(click);
    }

    public String getTitle() {
        // This stub builds the title and body from the zone id, unlike AdColony, which gives the
        // ad's own text.
        return "Title " + zoneId;
    }

    public String getDescription() {
        return "Body " + zoneId;
    }

    public Button getEngagementButton() {
        return engagementButton;
    }

    public ImageView getIcon() {
        return icon;
    }

    public void destroy() {
        // This stub only logs, while AdColony releases the view here.
        Log.i(AdColony.TAG, "destroy native view " + zoneId);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i(AdColony.TAG, "opened " + zoneId);
        listener.onOpened(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i(AdColony.TAG, "closed " + zoneId);
        listener.onClosed(this);
    }
}
