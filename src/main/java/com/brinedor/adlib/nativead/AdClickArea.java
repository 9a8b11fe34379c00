/*
 * Decides which parts of a native ad react to clicks and registers those views with a
 * NativeAdProxy. fromJson reads booleans from a "click_area" object, using the field defaults for
 * missing keys. registerClickView then picks one of the proxy's registerViewForInteraction
 * overloads. The choice depends on whether the whole view is clickable and whether the platform is
 * fb or bid_fb.
 */
package com.brinedor.adlib.nativead;

import android.view.View;

import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.utils.jsonparse.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdClickArea{
    /**
     * By default the action, icon, title and image accept clicks; the description and the whole
     * view do not.
     */
    private boolean clickAction = true;
    private boolean clickIcon = true;
    private boolean clickTitle = true;
    private boolean clickDesc = false;
    private boolean clickImage = true;
    private boolean clickWhole = false;

    public static AdClickArea fromJson(JSONObject jsonObject) {
        AdClickArea clickArea = new AdClickArea();
        if(jsonObject != null){
            try {
                // A missing "click_area" makes getJSONObject throw; the exception is caught and
                // the defaults are returned.
                JSONObject clickAreaJson = jsonObject.getJSONObject("click_area");
                if(clickAreaJson != null){
                    clickArea.clickAction = JSONUtils.getBoolean(clickAreaJson,"action",clickArea.clickAction);
                    clickArea.clickIcon = JSONUtils.getBoolean(clickAreaJson,"icon",clickArea.clickIcon);
                    clickArea.clickTitle = JSONUtils.getBoolean(clickAreaJson,"title",clickArea.clickTitle);
                    clickArea.clickDesc = JSONUtils.getBoolean(clickAreaJson,"desc",clickArea.clickDesc);
                    clickArea.clickImage = JSONUtils.getBoolean(clickAreaJson,"image",clickArea.clickImage);
                    clickArea.clickWhole = JSONUtils.getBoolean(clickAreaJson,"whole",clickArea.clickWhole);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return clickArea;
    }

    public boolean isAdActionClickable(){
        return clickAction;
    }

    public boolean isAdIconClickable(){
        return clickIcon;
    }

    public boolean isAdTitleClickable(){
        return clickTitle;
    }

    public boolean isAdDescClickable(){
        return clickDesc;
    }

    public boolean isAdImageClickable(){
        return clickImage;
    }

    public boolean isWholeClickable(){
        return clickWhole;
    }

    public static void registerClickView(NativeAdProxy ad, View whole, View icon, View title, View desc, View image, View action){
        try {
            AdClickArea clickArea = ad.getAdClickArea();
            if(clickArea.isWholeClickable()){
                // For fb platforms the whole, image and icon views go to the four-argument
                // overload with a null asset list.
                if(ad.getAdPlatform() == AdPlatform.fb || ad.getAdPlatform() == AdPlatform.bid_fb){
                    ad.registerViewForInteraction(whole,image,icon,null);
                }else{
                    // Other platforms register only the first non-null view, in the order whole,
                    // action, image, icon; if all are null nothing is registered.
                    if(whole != null){
                        ad.registerViewForInteraction(whole);
                    }else if(action != null){
                        ad.registerViewForInteraction(action);
                    }else if(image != null){
                        ad.registerViewForInteraction(image);
                    }else if(icon != null) {
                        ad.registerViewForInteraction(icon);
                    }
                }
            }else{
                // Views are collected in the order icon, image, title, desc, action, and only
                // non-null, enabled ones are kept.
                List<View> clickViews = new ArrayList<>();
                if(clickArea.isAdIconClickable() && icon != null){
                    clickViews.add(icon);
                }
                if(clickArea.isAdImageClickable() && image != null){
                    clickViews.add(image);
                }
                if(clickArea.isAdTitleClickable() && title != null){
                    clickViews.add(title);
                }
                if(clickArea.isAdDescClickable() && desc != null){
                    clickViews.add(desc);
                }
                if(clickArea.isAdActionClickable() && action != null){
                    clickViews.add(action);
                }
                // If no view qualifies, nothing is registered at all.
                if(!clickViews.isEmpty()){
                    if(ad.getAdPlatform() == AdPlatform.fb || ad.getAdPlatform() == AdPlatform.bid_fb){
                        ad.registerViewForInteraction(whole,image,icon,clickViews);
                    }else{
                        if(whole != null){
                            ad.registerViewForInteraction(whole,clickViews);
                        }else{
                            // Without a whole view, the first collected view becomes the
                            // container. For example, with null icon, title and whole, image and
                            // action set, and default flags, the container is image and the list
                            // is [image, action].
                            ad.registerViewForInteraction(clickViews.get(0),clickViews);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
