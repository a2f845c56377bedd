// Stand-in for the AppLovin SDK (com.applovin; ad services are not rebuilt here).
// The stand-in's MAX ads come from AppLovin at 0.002 USD an impression.
package com.applovin.mediation;

public class MaxAd {
    public String getNetworkName() {
        return "AppLovin";
    }

    public double getRevenue() {
        return 0.002;
    }
}
