package unnamed;

import com.brinedor.adlib.model.AdObject;

public class LeadBoltAdWrapper extends InterstitialAdapter2 {
    private LeadBoltAdListener listener;

    public LeadBoltAdWrapper(AdObject adObject, LeadBoltAdListener listener) {
        // Built through the manager constructor with "inapp", so the ad object is attached
        // afterwards with addAdObject.
        super(adObject.getManager(), "inapp");
        this.addAdObject(adObject);
        this.listener = listener;
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    protected boolean showAdInternal(AdObject adObject) {
        return false;
    }

    @Override
    protected void doLoad(AdObject adObject) {

    }
}
