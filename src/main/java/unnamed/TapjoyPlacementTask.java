/*
 * Runs one Tapjoy placement, named by getId(), as an InterstitialAdapter2. init() creates the
 * placement with this task as its listener, so init() must run before doLoad or showAdInternal use
 * it. doLoad requests content only while Tapjoy is connected. The content-ready callback reports
 * the load and request failure reports a load failure, while show and dismiss map to onShown and
 * onDismissed.
 */
package unnamed;

import com.brinedor.adlib.model.AdObject;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

public class TapjoyPlacementTask extends InterstitialAdapter2 implements TJPlacementListener {

    private TJPlacement tapjoyPlacement = null;

    public TapjoyPlacementTask(AdObject adObject) {
        super(adObject);
    }

    @Override
    public void init() {
        super.init();
        // Each init() call creates a fresh placement object and replaces the previous reference.
        tapjoyPlacement = Tapjoy.getPlacement(getId(), this);
    }

    @Override
    public synchronized boolean isLoaded() {
        // The null check makes this return false before init() instead of throwing.
        return tapjoyPlacement != null && tapjoyPlacement.isContentReady();
    }

    @Override
    protected boolean showAdInternal(AdObject adObject) {
        try {

            // Readiness is checked again before showing, and the method returns false when content
            // is not ready. Before init(), the null placement throws into the catch, which also
            // gives false.
            if (tapjoyPlacement.isContentReady()) {
                tapjoyPlacement.showContent();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return false;
    }

    @Override
    protected void doLoad(AdObject adObject) {
        try {
            if (Tapjoy.isConnected()) {
                // A successful request is reported only through onContentReady, because
                // onRequestSuccess does nothing.
                tapjoyPlacement.requestContent();
            } else {
                // When Tapjoy is not connected, the load fails at once with code 998 and no
                // request is made.
                onLoadFailure(998, "Tapjoy not connect");
            }
        } catch (Exception e) {
            e.printStackTrace();
            onLoadFailure(999, e.getMessage());
        }
    }

    @Override
    public void onRequestSuccess(TJPlacement tjPlacement) {
    }

    @Override
    public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
        // Tapjoy's error code and message pass straight through as the load failure.
        onLoadFailure(tjError.code, tjError.message);
    }

    @Override
    public void onContentReady(TJPlacement tjPlacement) {

        onAdLoaded(currentAd);
    }

    @Override
    public void onContentShow(TJPlacement tjPlacement) {
        onShown(currentAd);
    }

    @Override
    public void onContentDismiss(TJPlacement tjPlacement) {
        // Dismissal is reported as a close, with no reload() afterwards.
        onDismissed(currentAd);
    }

    @Override
    public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String productId) {

    }

    @Override
    public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String itemId, int quantity) {

    }
}
