/*
 * Base class for native ad proxies. It holds the ad object, a click area parsed from that object's
 * extension JSON, an optional listener and a clicked flag. The final register, unregister and
 * destroy methods first notify the listener, if one is set, and then call the subclass hook that
 * attaches views, detaches them or releases resources.
 */
package unnamed;

import android.view.View;

import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.nativead.AdClickArea;
import com.brinedor.adlib.nativead.NativeAdListener;
import com.brinedor.adlib.nativead.NativeAdProxy;

import java.util.List;

public abstract class NativeAdBase2
implements NativeAdProxy
{
  private NativeAdListener listener;
  private AdObject adObject;
  private boolean clicked = false;
  private AdClickArea clickArea;
  
  public NativeAdBase2(AdObject object) {
    adObject = object;
    // The click area is parsed here and again in setAdObject, so it always matches the current ad
    // object. The object must not be null, because it is dereferenced.
    clickArea = AdClickArea.fromJson(object.getExtensionJson());
  }

  @Override
  public AdObject getAdObject() {
    return adObject;
  }
  
  @Override
  public void setAdObject(AdObject adObject) {
    this.adObject = adObject;
    clickArea = AdClickArea.fromJson(adObject.getExtensionJson());
  }

  @Override
  public AdClickArea getAdClickArea() {
    return clickArea;
  };

  @Override
  public void setNativeAdListener(NativeAdListener l) {
    listener = l;
  }

  protected abstract void attachView(View trigger);

  protected abstract void attachViews(View trigger, List<View> views);

  /**
   * This hook does nothing by default, so the four-view overload only fires onAdDisplay unless a
   * subclass overrides it.
   */
  protected void attachExtraViews(View main, View coverImage, View iconImage, List<View> otherViews) {}

  protected abstract void detachViews();

  protected abstract void releaseResources();

  @Override
  public final void registerViewForInteraction(final View trigger, final List<View> views) {
    // The listener is told the ad is displayed before the subclass attaches any views.
    if (listener != null) {
      listener.onAdDisplay(this);
    }
    attachViews(trigger, views);
  }

  @Override
  public final void registerViewForInteraction(final View view) {
    if (listener != null) {
      listener.onAdDisplay(this);
    }
    attachView(view);
  }

  @Override
  public void registerViewForInteraction(View mainView, View coverImage, View iconImage, List<View> otherViews) {
    if (listener != null) {
      listener.onAdDisplay(this);
    }
    attachExtraViews(mainView, coverImage, iconImage, otherViews);
  }

  @Override
  public final void unregisterView() {
    if (listener != null) {
      listener.onAdDismissed(this);
    }
    detachViews();
  }

  @Override
  public final void destroyAd() {
    if (listener != null) {
      listener.onAdDestroyed(this);
    }
    releaseResources();
  }

  @Override
  public void onClicked() {
    // Once set, the flag stays true, and setAdObject does not reset it.
    clicked = true;
    if (listener != null) {
      listener.onAdClicked(this);
    }
  }

  @Override
  public boolean isClicked() {
    return clicked;
  }
}
