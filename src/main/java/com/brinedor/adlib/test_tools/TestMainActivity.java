/*
 * Menu screen of the test tools: each handler starts one test activity on top of this one, so
 * backing out of it returns here, and onClose finishes the menu itself.
 */
package com.brinedor.adlib.test_tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brinedor.adlib.R;

/**
 * Hub of the test tools, opened by ADManager.startTestActivity; each button opens one test screen.
 */
public class TestMainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_main);
    }

    /**
     * These handlers take a View so a layout's onClick attribute can name them.
     */
    public void onInitInfo(View view){
        startActivity(new Intent(this, TestInitInfoActivity.class));
    }

    public void onAdsList(View view){
        startActivity(new Intent(this, TestADsListActivity.class));
    }

    public void onConfigContent(View view){
        startActivity(new Intent(this, TestConfigContentActivity.class));
    }

    public void onConfigParam(View view){
        startActivity(new Intent(this, TestConfigParamActivity.class));
    }

    public void onClose(View view){
        finish();
    }
}
