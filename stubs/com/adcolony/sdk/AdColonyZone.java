// Stand-in for an AdColony zone (com.adcolony.sdk): every zone is valid and rewarded.
package com.adcolony.sdk;

public class AdColonyZone {
    public static final int BANNER = 1;
    public static final int INTERSTITIAL = 0;
    private final String zoneId;

    AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneID() {
        return zoneId;
    }

    public int getZoneType() {
        return INTERSTITIAL;
    }

    public boolean isValid() {
        return true;
    }

    public boolean isRewarded() {
        return true;
    }
}
