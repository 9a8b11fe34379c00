package com.brinedor.adlib.ui.views;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brinedor.adlib.common.ExitViewListener;

/**
 * Base of the exit dialog: laid over the activity's content while shown; the exit button finishes
 * the activity, the cancel button only removes the view.
 */
public abstract class BaseExitView extends FrameLayout implements View.OnClickListener{
    private Activity activity=null;

    public BaseExitView(@NonNull Context context, ExitViewListener exitViewListener) {
        super(context);
        // Dims what is behind and keeps touches from reaching it.
        setBackgroundColor(0x99000000);
        setClickable(true);
        initView(context);
        initClickListener(getExitBtnId());
        initClickListener(getCancelBtnId());
    }

    protected abstract void initView(Context ctx);

    protected abstract int getExitBtnId();

    protected abstract int getCancelBtnId();

    protected void initClickListener(int viewId){
        View view=findViewById(viewId);
        if(view!=null){
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==getExitBtnId()){
            cancel();
            if(activity!=null){
                activity.finish();
            }
        }else if(v.getId()==getCancelBtnId()){
            cancel();
        }
    }

    /**
     * While shown the view has a parent; AdManageHelper reads that as "currently shown".
     */
    public void show(Activity activity) {
        this.activity=activity;
        activity.addContentView(this,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void cancel(){
        ViewGroup parent=(ViewGroup) getParent();
        if(parent!=null){
            parent.removeView(this);
        }
    }
}
