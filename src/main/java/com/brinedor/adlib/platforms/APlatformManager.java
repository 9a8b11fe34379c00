/*
 * Base for ad platform managers. It keeps the context from init and tracks the current activity
 * through the lifecycle callbacks. Ad definitions that arrive before any activity exists are
 * buffered and replayed through makeAd on the next onCreate. Created ads are grouped into AdUnit
 * tasks by key and handed to the shared AdPool, which loads them at once when they ask for
 * preloading.
 */
package com.brinedor.adlib.platforms;

import android.app.Activity;
import android.content.Context;

import com.brinedor.adlib.ADManager;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.utils.jsonparse.JSONUtils;
import com.brinedor.adlib.utils.jsonparse.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.AdConfigStore;
import unnamed.AdLog;
import unnamed.AdPool;
import unnamed.AdUnit;

public abstract class APlatformManager implements PlatformManager {

    private Context context = null;
    private Activity activity = null;
    /**
     * Ad JSON waiting for an activity; the list is created on the first buffered ad and emptied
     * after each replay.
     */
    private ArrayList<JSONObject> adDatas = null;
    /**
     * Tasks created so far, found by key or by contained ad with a linear scan.
     */
    private ArrayList<AdUnit> adTasks = new ArrayList<>();


    //======    sdk初始化, 以及判断是否起效    ======//
    @Override
    public void init(InitOptions options) {
        context = options.getContext();
        AdLog.info(getAdPlatform().getName() + "广告SDK版本：" + getSDKVersion());
    }

    @Override
    public boolean isEnable() {
        // An existing store instance is tried first; only if none exists is one created from the
        // application context.
        AdConfigStore store = AdConfigStore.getInstance(null);
        if (store == null) {
            store = AdConfigStore.getInstance(ADManager.getInstance().getApplicationContext());
        }
        return store.isAdPlatformEnable(getAdPlatform());
    }

    @Override
    public String getSDKVersion() {
        return "unknown";
    }

    //======    activity相关生命周期回调    ======//
    @Override
    public void onCreate(Activity activity) {
        this.activity = activity;
        doMakeAdWhenActivityCreate();
    }

    @Override
    public void onStart(Activity activity) {}

    @Override
    public void onResume(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPause(Activity activity) {}

    @Override
    public void onStop(Activity activity) {}

    @Override
    public void onDestroy(Activity activity) {
        // Only the activity being destroyed is cleared, so an activity already recorded by a later
        // onCreate or onResume stays.
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        return false;
    }

    @Override
    public void onNetworkToAvailable() {

    }


    //======    ad相关方法    ======//
    protected void addToPool(final AdObject adObj) {
        if(adObj == null) {
            return;
        }
        AdPool.addToPool(adObj);
        if(adObj.isNeedPreLoad()) {
            adObj.loadAd();
        }
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public Activity getActivity() {
        return this.activity;
    }

    protected void setActivity(Activity act) {
        this.activity = act;
    }

    /**
     * Synchronized with the replay method, so an ad cannot be added while the buffer is being
     * drained.
     */
    protected synchronized void delayMakeAdToActivityCreate(JSONObject jsonObject){
        if(adDatas == null){
            adDatas = new ArrayList<>();
        }

        synchronized (adDatas) {
            adDatas.add(jsonObject);
        }
    }

    protected synchronized void doMakeAdWhenActivityCreate() {
        if (adDatas == null || getActivity() == null) return;

        synchronized (adDatas) {

            // The activity is set by now, so makeAd builds each ad instead of buffering it again;
            // the list is cleared only after every entry is replayed.
            for (JSONObject object : adDatas) {
                makeAd(object, AdKind.valueOf(JSONUtils.getString(object, "ad_kind", null)), JSONUtils.getString(object, "platform_ad_kind", null));
            }

            adDatas.clear();
        }
    }

    protected void addAdTask(AdUnit task) {
        this.adTasks.add(task);
    }

    protected AdUnit findAdTask(String key) {
        for (AdUnit adUnit : adTasks) {
            if(StringUtils.isEquals(adUnit.getKey(), key)) {
                return adUnit;
            }
        }
        return null;
    }

    @Override
    public AdUnit getAdTask(AdObject adObj) {
        for (AdUnit adUnit : adTasks) {
            if(adUnit.containsAd(adObj)) {
                return adUnit;
            }
        }

        return null;
    }

    protected void saveAdData(AdUnit task, final AdObject obj) {
        if(obj != null && task != null) {
            // A task whose key is already known is dropped and the ad joins the existing task; a
            // new key gets the task initialised and registered.
            AdUnit tmp = findAdTask(task.getKey());
            if(tmp == null) {
                task.init();
                addAdTask(task);
            } else {
                tmp.addAdObject(obj);
            }
        }
        // Runs even when task is null; addToPool ignores a null ad.
        addToPool(obj);
    }
}
