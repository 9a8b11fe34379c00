/*
 * Presents a CTNative view that is already built as a native ad with no content of its own. Its
 * texts are empty strings, and its URLs and drawables are null. The default view only hosts the
 * CTNative view and registers nothing for clicks with a real view. releaseResources clears the
 * CTNative's children, and attach and detach do nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;

import com.cloudtech.ads.core.CTNative;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.views.BaseNativeAdView;

import java.util.List;

public class CtPlaceholderNativeAdapter extends NativeAdBase2
{
    /**
     * Also used as a View, since PlaceholderView adds it as its only child.
     */
    private CTNative ctNative;

    public CtPlaceholderNativeAdapter(AdObject adObject, CTNative ctNative)
    {
        super(adObject);

        this.ctNative = ctNative;
    }

    @Override
    public AdPlatform getAdPlatform()
    {
        return AdPlatform.cloudmobi;
    }

    @Override
    public String getAdTitle()
    {
        // The texts are empty strings, while the URL and drawable getters below return null.
        return "";
    }

    @Override
    public String getAdBody()
    {
        return "";
    }

    @Override
    public String getAdAction()
    {
        return "";
    }

    @Override
    public String getAdIconUrl()
    {
        return null;
    }

    @Override
    public String getAdCoverUrl()
    {
        return null;
    }

    @Override
    public Drawable getAdIconDrawable()
    {
        return null;
    }

    @Override
    public Drawable getAdCoverDrawable()
    {
        return null;
    }

    @Override
    protected void releaseResources()
    {
        try
        {
            // SDK exceptions here are logged, so the release does not fail.
            ctNative.removeAllViews();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void detachViews()
    {
    }

    @Override
    protected void attachView(View v)
    {
    }

    @Override
    protected void attachViews(View root, List<View> adViews)
    {
    }

    @Override
    public Object getNativeAd()
    {
        return ctNative;
    }

    @Override
    public BaseNativeAdView getDefaultView(Context context, int layoutId)
    {
        // layoutId is ignored, and the view is built around the CTNative.
        PlaceholderView view = new PlaceholderView(context, ctNative);
        view.setNativeAd(this);

        return view;
    }

    class PlaceholderView extends BaseNativeAdView
    {
        public PlaceholderView(@NonNull Context context, View ctNative)
        {
            super(context);

            // Android's addView throws IllegalStateException if this view already has a parent, so
            // the CTNative must be detached when this runs.
            addView(ctNative);
        }

        @Override
        public void displayNativeAd(NativeAdProxy adProxy)
        {
            // null is passed because there is no separate layout to register for interaction.
            adProxy.registerViewForInteraction(null);
        }
    }
}
