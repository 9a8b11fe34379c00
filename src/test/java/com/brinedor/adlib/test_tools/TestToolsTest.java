/*
 * Robolectric tests of the hub that ADManager.startTestActivity opens. setUp starts the library
 * with CONFIG, runs a host activity, and follows the hub's start intent into a live activity. Each
 * test then clicks one hub button and follows the started intent into that screen to read its
 * views. open and follow chain these steps, so every screen is built from the intent the previous
 * one started. The params test also serves a config from a temporary folder through ConfigServer
 * and waits for the library to take it.
 */
package com.brinedor.adlib.test_tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.brinedor.adlib.ADManager;
import com.brinedor.adlib.AdActivity;
import com.brinedor.adlib.R;
import com.brinedor.adlib.TestLib;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.platforms.AdPlatform;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adsbackend.ConfigServer;
import unnamed.AdConfigStore;

/** ADManager.startTestActivity opens the hub; each of its four screens shows the library's state. */
@RunWith(RobolectricTestRunner.class)
public class TestToolsTest {

    /**
     * Two GameOver interstitials (AdMob priority 20, preloaded; Unity priority 10) and one Unity
     * reward_video at location reward. The ads list expects AdMob as GameOver's child 0 and Unity
     * as child 1, and the config screen must show this exact string.
     */
    private static final String CONFIG = "[{\"key\":\"ad\",\"platform\":\"ADMOB\",\"ad_kind\":\"interstitial\","
            + "\"platform_ad_kind\":\"interstitial\",\"location\":\"GameOver\",\"value\":\"admob-gameover\",\"priority\":20,\"pre_load\":true},"
            + "{\"key\":\"ad\",\"platform\":\"Unity\",\"ad_kind\":\"interstitial\",\"platform_ad_kind\":\"interstitial\","
            + "\"location\":\"GameOver\",\"value\":\"video\",\"priority\":10},"
            + "{\"key\":\"ad\",\"platform\":\"Unity\",\"ad_kind\":\"reward_video\",\"platform_ad_kind\":\"reward_video\","
            + "\"location\":\"reward\",\"value\":\"rewardedVideo\",\"priority\":15}]";

    /** The host app's activity. */
    public static class Host extends AdActivity {
    }

    /**
     * Holds the JSON file that ConfigServer serves in the params test; JUnit's rule deletes it
     * after each test.
     */
    @Rule
    public TemporaryFolder configDir = new TemporaryFolder();

    private Application app;
    private Activity hub;

    @Before
    public void setUp() throws Exception {
        TestLib.reset();
        app = RuntimeEnvironment.getApplication();
        ADManager.getInstance().init(app, TestLib.options(CONFIG, null));
        // setup drives the host through create, start, resume and visible before the hub is
        // opened.
        Robolectric.buildActivity(Host.class).setup();
        TestLib.settle();
        ADManager.getInstance().startTestActivity();
        // startTestActivity starts the hub from the application, so its intent is read from the
        // application's shadow; later screens come from the hub's own shadow.
        hub = follow(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void initInfoShowsEachKindsSwitchAndEachPlatform() throws Exception {
        // Banner is switched off through ADManager and Unity Ads through AdConfigStore, so the
        // info screen must reflect both stores.
        ADManager.getInstance().setAdEnable(AdKind.banner, false);
        AdConfigStore.getInstance(app).setAdPlatformEnable(AdPlatform.unity_ads, false);
        Activity info = open(R.id.test_btn_init_info);

        assertEquals("禁用", text(info.findViewById(R.id.test_ev_adkind_banner)));
        assertEquals("启用", text(info.findViewById(R.id.test_ev_adkind_inter)));
        List<String> rows = new ArrayList<>();
        TableLayout table = info.findViewById(R.id.test_table_platforms);
        // Index 0 is skipped as the header row; each row yields name, integration state and
        // availability joined by spaces.
        for (int i = 1; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            rows.add(text(row.getChildAt(0)) + " " + text(row.getChildAt(1)) + " " + text(row.getChildAt(2)));
        }
        assertTrue(rows.toString(), rows.contains("AdMob 已集成 可用"));
        assertTrue(rows.toString(), rows.contains("UnityAD 已集成 禁用"));
    }

    @Test
    public void adsListShowsEachLocationsAdsAndATapOpensTheAdsDetail() throws Exception {
        Activity list = open(R.id.test_btn_ads_list);
        ExpandableListView listView = list.findViewById(R.id.test_ads_expandableListView);
        ExpandableListAdapter adapter = listView.getExpandableListAdapter();
        List<String> groups = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            groups.add(text(adapter.getGroupView(g, false, null, listView).findViewById(R.id.test_tv_location)));
        }
        assertEquals(2, groups.size());
        assertTrue(groups.toString(), groups.contains("reward"));
        int gameOver = groups.indexOf("GameOver");
        assertEquals(2, adapter.getChildrenCount(gameOver));
        // Child text is priority--platform--kind, then the id, then isReady; true here because the
        // unit is preloaded and setUp settled.
        assertEquals("20--AdMob--interstitial\r\nID: admob-gameover \r\nisReady: true",
                text(adapter.getChildView(gameOver, 0, false, null, listView)));

        // The group must be expanded first, or getFlatListPosition has no flat position for the
        // child to click.
        listView.expandGroup(gameOver);
        // Child 1 of GameOver is the Unity unit, so the detail screen must name UnityAD and the id
        // "video".
        listView.performItemClick(null, listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(gameOver, 1)), 0);
        Activity detail = follow(shadowOf(list).getNextStartedActivity());
        String shown = text(detail.findViewById(R.id.test_tv_ad_detail));
        // Only the opening lines are fixed; whatever the detail adds after the id is not checked.
        assertTrue(shown, shown.startsWith("platform: UnityAD\r\nkind: interstitial (interstitial)\r\nlocation: GameOver\r\nID: video\r\n"));
    }

    @Test
    public void configContentShowsTheConfigInForce() throws Exception {
        assertEquals(CONFIG, text(open(R.id.test_btn_config_content).findViewById(R.id.test_text_config_json)));
    }

    @Test
    public void configParamsSaveWhatPostSendsAndResetClearsIt() throws Exception {
        Activity params = open(R.id.test_btn_config_param);
        EditText appId = params.findViewById(R.id.test_ev_param_appid);
        // With nothing saved yet, the app id field defaults to the package name.
        assertEquals(app.getPackageName(), text(appId));
        appId.setText("tools.test");
        press(params, R.string.test_save);
        // Saving closes the params screen.
        assertTrue(params.isFinishing());

        // The file is named after the saved app id; its config names the group "tools-test" and
        // has an empty data array.
        Files.write(new File(configDir.getRoot(), "tools.test.json").toPath(),
                "{\"version\":2,\"configs\":{\"group\":\"tools-test\"},\"init_data\":{},\"data\":[]}".getBytes(StandardCharsets.UTF_8));
        ConfigServer server = new ConfigServer(configDir.getRoot());
        server.start(0);
        // ConfigServer.PROPERTY is set to the running server's base URL before the post is
        // pressed.
        System.setProperty(ConfigServer.PROPERTY, server.getBaseUrl());
        try {
            params = open(R.id.test_btn_config_param);
            assertEquals("tools.test", text(params.findViewById(R.id.test_ev_param_appid)));
            press(params, R.string.test_post);
            // The fetch happens in real time, so the loop sleeps and idles the main looper until
            // the group name changes or 20 s pass.
            long deadline = System.currentTimeMillis() + 20000;
            while (!"tools-test".equals(ADManager.getInstance().getAdGroupName()) && System.currentTimeMillis() < deadline) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("tools-test", ADManager.getInstance().getAdGroupName());
            // That config has no ads: both locations are released and show as groups with none.
            ExpandableListView listView = open(R.id.test_btn_ads_list).findViewById(R.id.test_ads_expandableListView);
            assertEquals(2, listView.getExpandableListAdapter().getGroupCount());
            listView.expandGroup(0);
            listView.expandGroup(1);
            assertEquals(0, listView.getExpandableListAdapter().getChildrenCount(0) + listView.getExpandableListAdapter().getChildrenCount(1));
        } finally {
            // Stops the server even when an assertion inside fails.
            server.stop();
        }

        // Reset is pressed on the screen opened inside the try. Afterwards the stored request
        // parameter must be empty and a fresh screen falls back to the package name.
        press(params, R.string.test_reset);
        assertEquals("", AdConfigStore.getInstance(app).getConfigRequestParam());
        assertEquals(app.getPackageName(), text(open(R.id.test_btn_config_param).findViewById(R.id.test_ev_param_appid)));
    }

    private Activity open(int hubButton) throws Exception {
        hub.findViewById(hubButton).performClick();
        return follow(shadowOf(hub).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static Activity follow(Intent intent) throws Exception {
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
    }

    /** Clicks the button of the params screen's button row that shows the given text. */
    private static void press(Activity params, int textId) {
        // The button row is taken as the first child of the app id field's parent.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) params.findViewById(R.id.test_ev_param_appid).getParent()).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button button = (Button) buttons.getChildAt(i);
            // Every button whose text matches the string resource is clicked, not only the first.
            if (text(button).equals(params.getString(textId))) {
                button.performClick();
            }
        }
    }

    private static String text(View view) {
        // Works for EditText and Button as well, since both are TextViews; any other view would
        // throw ClassCastException.
        return ((TextView) view).getText().toString();
    }
}
