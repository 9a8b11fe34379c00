/*
 * Debug screen that prints the fields of one AdObject, with its raw config JSON, into a single
 * text view.
 */
package com.brinedor.adlib.test_tools;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brinedor.adlib.R;
import com.brinedor.adlib.model.AdObject;

/**
 * Shows the fields of the ad picked in TestADsListActivity, which hands it over in selectedAd.
 */
public class TestADsDetailActivity extends Activity {
    /**
     * Static so the list screen can set it directly before starting this activity; it is neither
     * in the intent nor in saved state.
     */
    static AdObject selectedAd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_ads_detail);

        AdObject ad = selectedAd;
        // The static field does not survive a restarted process; there is nothing to show then.
        if (ad == null){
            finish();
            return;
        }
        TextView detailView = findViewById(R.id.test_tv_ad_detail);
        // Placeholders match the arguments in order, and each %d or %b needs an integer or boolean
        // argument, or String.format throws; the last %s is the config JSON passed through
        // stringToJSON.
        detailView.setText(String.format("platform: %s\r\nkind: %s (%s)\r\nlocation: %s\r\nID: %s\r\n"
                        + "priority: %d\r\nprice: %s (min %s)\r\nprobability: %s\r\ndelay: %d\r\nduration: %d\r\n"
                        + "serial: %b %s\r\npreload: %b\r\nloading: %b\r\nisReady: %b\r\ndisplaying: %b\r\n\r\n%s",
                ad.getPlatform().getName(), ad.getAdKind(), ad.getPlatformAdKind(), ad.getLocation(), ad.getId(),
                ad.getPriority(), ad.getPrice(), ad.getMinPrice(), ad.getProbability(), ad.getDelay(), ad.getDuration(),
                ad.isSerial(), ad.getSerialGroup(), ad.isNeedPreLoad(), ad.isLoading(), ad.isLoaded(), ad.isDisplaying(),
                TestConfigContentActivity.stringToJSON(ad.getDataJson())));
    }

    /**
     * Public with one View parameter, the shape Android requires for a method named in a layout's
     * onClick attribute.
     */
    public void onClose(View view){
        finish();
    }
}
