// Stand-in for AdColony's fullscreen ad (com.adcolony.sdk): show reports opened, the reward, then closed.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final String zoneId;
    private final AdColonyInterstitialListener listener;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public String getZoneID() {
        return zoneId;
    }

    public boolean show() {
        AdColony.main.post(() -> {
            listener.onOpened(this);
            AdColonyRewardListener reward = AdColony.rewardListener;
            if (reward != null) reward.onReward(new AdColonyReward(zoneId, true));
            listener.onClosed(this);
        });
        // This stub always returns true, whereas AdColony returns false for an expired or already
        // shown ad.
        return true;
    }

    public void destroy() {
    }
}
