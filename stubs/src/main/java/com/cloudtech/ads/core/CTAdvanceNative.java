// Stand-in for CloudTech (Cloudmobi) ads, not the real one; written from this project's calls.
package com.cloudtech.ads.core;

import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * Native ad whose texts are made from its slot id; it has no images.
 */
public class CTAdvanceNative extends CTNative {

    CTAdvanceNative(Context context, String slotId, CTAdEventListener listener) {
        super(context, slotId, listener);
    }

    public String getTitle() {
        return "Title " + slotId;
    }

    public String getDesc() {
        return "Body " + slotId;
    }

    public String getButtonStr() {
        return "Action " + slotId;
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public void addADLayoutToADContainer(View view) {
        Log.i("CloudTech", "addADLayoutToADContainer " + slotId);
        addView(view);
    }

    public void registeADClickArea(View view) {
        Log.i("CloudTech", "registeADClickArea " + slotId);
    }

    public void unRegisterAdClickArea(View view) {
        Log.i("CloudTech", "unRegisterAdClickArea " + slotId);
    }
}
