// Stand-in for InMobi's preload manager (com.inmobi.ads): preload fetches the bid, load then completes the ad.
package com.inmobi.ads;

public class PreloadManager {
    private final Runnable fetch, load;

    PreloadManager(Runnable fetch, Runnable load) {
        this.fetch = fetch;
        this.load = load;
    }

    public void preload() {
        InMobiInterstitial.main.post(fetch);
    }

    public void load() {
        InMobiInterstitial.main.post(load);
    }
}
