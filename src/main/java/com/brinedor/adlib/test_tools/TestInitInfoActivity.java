/*
 * Shows whether each ad kind is enabled according to ADManager, and builds a table of ad
 * platforms. Each platform visited by AdPlatform.foreach gets a manager from PlatformRegistry.
 * Platforms whose SDK check fails produce no row, and the rest show their name, integration
 * status, enabled state and SDK version.
 */
package com.brinedor.adlib.test_tools;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.brinedor.adlib.ADManager;
import com.brinedor.adlib.R;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.platforms.PlatformManager;

import unnamed.PlatformRegistry;

public class TestInitInfoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_init_info);

        ADManager.getInstance();

        showAdKindStatus(R.id.test_ev_adkind_video, AdKind.reward_video);
        showAdKindStatus(R.id.test_ev_adkind_inter, AdKind.interstitial);
        showAdKindStatus(R.id.test_ev_adkind_banner, AdKind.banner);
        showAdKindStatus(R.id.test_ev_adkind_native, AdKind.native_ad);
        showAdKindStatus(R.id.test_ev_adkind_back, AdKind.app_back);

        TableLayout platformTable = findViewById(R.id.test_table_platforms);
        AdPlatform.foreach(new AdPlatform.PlatformVisitor() {
            @Override
            public void visit(AdPlatform adPlatform) {
                TableRow tableRow = buildPlatformRow(adPlatform);
                // A null row means the platform's SDK check failed, and such platforms are left
                // out of the table rather than listed as missing.
                if (tableRow != null){
                    platformTable.addView(tableRow);
                }
            }
        });
    }

    private void showAdKindStatus(int viewId, AdKind kind){
        TextView textView = findViewById(viewId);
        // Each label shows one of two fixed texts, for enabled or disabled, according to
        // isAdEnable for that kind.
        textView.setText(ADManager.getInstance().isAdEnable(kind) ? "启用" : "禁用");
    }

    private TableRow buildPlatformRow(AdPlatform platform){
        PlatformManager manager = PlatformRegistry.createManager(platform);
        boolean sdkValid = manager.isSdkValid();
        if (!sdkValid){
            return null;
        }

        TableRow row = new TableRow(this);
        TextView nameText = new TextView(this);
        nameText.setPadding(10,10,10,10);
        nameText.setText(platform.getName());

        TextView statusText = new TextView(this);
        statusText.setPadding(10,10,10,10);
        statusText.setText(sdkValid ? "已集成" : "未集成");

        TextView verText = new TextView(this);
        verText.setPadding(10,10,10,10);
        verText.setText(sdkValid ? manager.getSDKVersion() : "无");

        TextView enableText = new TextView(this);
        enableText.setPadding(10,10,10,10);
        enableText.setText(sdkValid ? (manager.isEnable() ? "可用" : "禁用") : "无");

        // Cells are added as name, status, enabled state and then version, which differs from the
        // order they are built in. Any column change must follow this add order.
        row.addView(nameText);
        row.addView(statusText);
        row.addView(enableText);
        row.addView(verText);

        return row;
    }

    public void onClose(View view){
        finish();
    }
}
