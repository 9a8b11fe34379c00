/*
 * Wraps a DU InterstitialAd that is created and given its listener in the constructor. Its
 * listener forwards fail, receive, present, click and dismiss to the base-class hooks. After each
 * dismissal it starts reload(), so a fresh ad is requested once one closes.
 */
package unnamed;

import com.duapps.ad.AbsInterstitialListener;
import com.duapps.ad.InterstitialAd;
import com.brinedor.adlib.model.AdObject;

public class BaiduInterstitialAd extends InterstitialAdapter2{
    private InterstitialAd interstitialAd;
    public BaiduInterstitialAd(AdObject adObject) {
        super(adObject);
        // getId() must parse as an int, or Integer.parseInt throws from the constructor; the
        // manager's activity is captured here, at construction.
        interstitialAd =new InterstitialAd(adObject.getManager().getActivity(),Integer.parseInt(getId()), InterstitialAd.Type.SCREEN);
        interstitialAd.setInterstitialListener(new AbsInterstitialListener() {
            @Override
            public void onAdFail(int error) {
                // The numeric code is also the message, e.g. error 3 gives message "3".
                onLoadFailure(error,error+"");
            }

            @Override
            public void onAdReceive() {
                onAdLoaded(currentAd);
            }

            @Override
            public void onAdPresent() {
                super.onAdPresent();
                onShown(currentAd);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                onClicked(currentAd);
            }

            @Override
            public void onAdDismissed() {
                super.onAdDismissed();
                onDismissed(currentAd);
                // Close is notified before reload() runs.
                reload();
            }
        });
    }

    @Override
    protected void doLoad(AdObject adObject) {
        try {
            interstitialAd.load();
        }catch (Exception e){
            e.printStackTrace();
            onLoadFailure(999,e.getMessage());
        }
    }

    @Override
    public boolean showAdInternal(AdObject adObject) {
        boolean result=false;
        try {
            // No readiness check is done; true only means show() did not throw.
            interstitialAd.show();
            result=true;
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }

}
