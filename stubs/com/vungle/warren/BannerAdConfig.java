// Stand-in for the Vungle SDK (com.vungle.warren): a banner's configuration.
package com.vungle.warren;

public class BannerAdConfig {
    public BannerAdConfig(AdConfig.AdSize size) {
    }
}
