/*
 * Lets a tester view and edit the parameters for the network config request, kept as one JSON
 * string in AdConfigStore. onCreate parses the stored string, or builds defaults from the app,
 * device and store when nothing usable is stored. It then fills one edit field per key. onSave
 * writes each field back under the same key and stores the JSON. onReset stores an empty string,
 * and onPost asks ADManager to request the config.
 */
package com.brinedor.adlib.test_tools;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brinedor.adlib.ADManager;
import com.brinedor.adlib.R;
import com.brinedor.adlib.utils.CommUtil;
import com.brinedor.adlib.utils.jsonparse.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdConfigStore;

public class TestConfigParamActivity extends Activity {
    private EditText appVerEdit;
    private EditText appVerCodeEdit;
    private EditText appIdEdit;
    private EditText deviceIdEdit;
    private EditText groupIdEdit;
    private EditText userTypeEdit;
    private EditText osVerEdit;
    private EditText deviceModelEdit;
    private EditText memAvailEdit;
    private EditText memTotalEdit;
    private EditText countryEdit;
    private EditText languageEdit;
    private AdConfigStore configStore;
    /**
     * onCreate always leaves this non-null, and onSave relies on that when it writes into it.
     */
    private JSONObject configJson = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_config_param);

        appIdEdit = findViewById(R.id.test_ev_param_appid);
        appVerEdit = findViewById(R.id.test_ev_param_appver);
        appVerCodeEdit = findViewById(R.id.test_ev_param_appvercode);
        osVerEdit = findViewById(R.id.test_ev_param_osver);

        deviceIdEdit = findViewById(R.id.test_ev_param_deviceid);
        deviceModelEdit = findViewById(R.id.test_ev_param_devicemodel);
        countryEdit = findViewById(R.id.test_ev_param_country);
        languageEdit = findViewById(R.id.test_ev_param_language);
        groupIdEdit = findViewById(R.id.test_ev_param_groupid);
        userTypeEdit = findViewById(R.id.test_ev_param_usertype);

        memTotalEdit = findViewById(R.id.test_ev_param_memtotal);
        memAvailEdit = findViewById(R.id.test_ev_param_memavail);

        configStore = AdConfigStore.getInstance(this);
        String jsonContent = configStore.getConfigRequestParam();
        // An empty or unparsable stored string leaves configJson null, which sends the code to the
        // defaults below. Parse errors are only printed.
        if (!TextUtils.isEmpty(jsonContent)) {
            try {
                configJson = new JSONObject(jsonContent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (configJson == null) {
            configJson = new JSONObject();
            try {
                // The "os" key has no edit field, so it is set only here, and onSave leaves its
                // value as loaded.
                configJson.put("os","android");
                configJson.put("country", CommUtil.getCountryCode());
                configJson.put("language", CommUtil.getLangCode());
                configJson.put("appver", CommUtil.getAppVer(getApplicationContext()));
                // Numbers are joined with "" so every parameter is a string, matching the strings
                // onSave writes from the text fields.
                configJson.put("appvcode", CommUtil.getAppVerCode(getApplicationContext()) + "");
                configJson.put("appid", CommUtil.getPackageName(getApplicationContext()));
                configJson.put("deviceid", CommUtil.getDeviceId(getApplicationContext()) + "");
                configJson.put("groupid", configStore.getUserGroupId() + "");
                configJson.put("usertype", configStore.getUserLevelType());
                configJson.put("osversion", Build.VERSION.RELEASE);
                configJson.put("devicemodel", Build.MODEL);
                CommUtil.MemoryInfo memInfo = CommUtil.getMemoryInfo(getApplicationContext());
                // Memory figures are divided by 1024 twice, so 4294967296 becomes "4096". When no
                // memory info is available, both keys get "0".
                configJson.put("totalram", memInfo != null ? memInfo.totalMem / 1024 / 1024 + "" : "0");
                configJson.put("availableram", memInfo != null ? memInfo.availMem / 1024 / 1024 + "" : "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Each field is filled from the key that onSave writes back. A key renamed in one place
        // must be renamed in the other, or the edited value lands under a different key.
        appIdEdit.setText(JSONUtils.getString(configJson, "appid", ""));
        appVerEdit.setText(JSONUtils.getString(configJson, "appver", ""));
        appVerCodeEdit.setText(JSONUtils.getString(configJson, "appvcode", "0"));
        osVerEdit.setText(JSONUtils.getString(configJson, "osversion", ""));

        deviceIdEdit.setText(JSONUtils.getString(configJson, "deviceid", ""));
        deviceModelEdit.setText(JSONUtils.getString(configJson, "devicemodel", ""));
        countryEdit.setText(JSONUtils.getString(configJson, "country", ""));
        languageEdit.setText(JSONUtils.getString(configJson, "language", ""));
        groupIdEdit.setText(JSONUtils.getString(configJson, "groupid", "0"));
        userTypeEdit.setText(JSONUtils.getString(configJson, "usertype", ""));

        memTotalEdit.setText(JSONUtils.getString(configJson, "totalram", "0"));
        memAvailEdit.setText(JSONUtils.getString(configJson, "availableram", "0"));
    }

    public void onClose(View view) {
        finish();
    }

    public void onReset(View view) {
        // An empty string counts as nothing stored, so the next onCreate rebuilds the defaults
        // instead of parsing.
        configStore.setConfigRequestParam("");

        finish();
    }

    /**
     * put replaces existing keys, so keys not listed here, such as "os", keep their loaded values
     * in the saved JSON.
     */
    public void onSave(View view) {
        try {
            configJson.put("country", countryEdit.getText().toString());
            configJson.put("language", languageEdit.getText().toString());
            configJson.put("appver", appVerEdit.getText().toString());
            configJson.put("appvcode", appVerCodeEdit.getText().toString());
            configJson.put("appid", appIdEdit.getText().toString());
            configJson.put("deviceid", deviceIdEdit.getText().toString());
            configJson.put("groupid", groupIdEdit.getText().toString());
            configJson.put("usertype", userTypeEdit.getText().toString());
            configJson.put("osversion", osVerEdit.getText().toString());
            configJson.put("devicemodel", deviceModelEdit.getText().toString());
            configJson.put("totalram", memTotalEdit.getText().toString());
            configJson.put("availableram", memAvailEdit.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A JSONException is printed and ends the remaining puts, and the object is stored as it
        // stands either way.
        configStore.setConfigRequestParam(configJson.toString());

        finish();
    }

    public void onPost(View view){
        // Unlike onSave, this does not store the edited fields or close the screen, so unsaved
        // edits are not in the stored parameters.
        ADManager.getInstance().requestNetConfig();
    }
}
