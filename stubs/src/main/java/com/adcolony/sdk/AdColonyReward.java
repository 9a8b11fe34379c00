// Stand-in for AdColony, not the real one; written from this project's calls.
package com.adcolony.sdk;

public class AdColonyReward {

    private final String zoneId;

    AdColonyReward(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneID() {
        return zoneId;
    }
}
