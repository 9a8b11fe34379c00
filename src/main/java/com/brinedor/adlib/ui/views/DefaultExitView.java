/*
 * Exit confirmation view with an optional Chartboost InPlay promotion and a more-apps button.
 * initView requests caching for both, inflates the layout and shows the promotion only if an
 * InPlay ad for "Exit" is already available; otherwise it requests one again. Clicks on the
 * more-apps button open the Chartboost more-apps page, and other clicks go to the base class.
 */
package com.brinedor.adlib.ui.views;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.InPlay.CBInPlay;
import com.brinedor.adlib.R;
import com.brinedor.adlib.common.ExitViewListener;

public class DefaultExitView extends BaseExitView{

    private static final String LOCATION="Exit";
    private Activity curActivity=null;

    public DefaultExitView(@NonNull Context context, ExitViewListener exitViewListener) {
        super(context, exitViewListener);
    }

    private View adPart =null;

    @Override
    protected void initView(Context ctx) {
        CBInPlay.cacheInPlay(LOCATION);
        Chartboost.cacheMoreApps("Default");

        LayoutInflater.from(ctx).inflate(R.layout.def_exit_layout,this,true);
        initClickListener(R.id.exit_btn_more);
        adPart = findViewById(R.id.exit_part_ad);
        // Hidden by default, so no empty ad area shows when nothing is cached.
        adPart.setVisibility(GONE);
        ImageView imgExitAd = findViewById(R.id.exit_ad_image);
        final CBInPlay inPlay=CBInPlay.getInPlay(LOCATION);
        if (inPlay != null&& CBInPlay.hasInPlay(LOCATION)) {
            adPart.setVisibility(VISIBLE);
            String appName = inPlay.getAppName();
            try {
                // A failed icon load is only logged; the ad part stays visible and clickable.
                imgExitAd.setImageBitmap(inPlay.getAppIcon());
            }catch (Exception e){
                e.printStackTrace();
            }
            imgExitAd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    inPlay.click();
                }
            });
        } else {
            // Requests another cache so a later exit view can find an ad ready.
            CBInPlay.cacheInPlay(LOCATION);
        }
    }

    @Override
    protected int getExitBtnId() {
        return R.id.exit_btn_yes;
    }

    @Override
    protected int getCancelBtnId() {
        return R.id.exit_btn_no;
    }

    @Override
    public void onClick(View v) {
        // The more-apps id is checked first; the exit and cancel ids fall through to the base
        // handler.
        if(v.getId()==R.id.exit_btn_more){//跟多应用
            Chartboost.showMoreApps("Default");
        }else{
            super.onClick(v);
        }
    }

    @Override
    public void show(Activity activity) {
        // Keeps the activity before the base class shows the view.
        this.curActivity=activity;
        super.show(activity);
    }
}
