// Stand-in for the Vungle SDK (com.vungle.warren): an ad's configuration.
package com.vungle.warren;

public class AdConfig {
    public enum AdSize { BANNER, BANNER_LEADERBOARD, BANNER_SHORT, VUNGLE_MREC }

    public void setMuted(boolean muted) {
    }

    public void setAdSize(AdSize size) {
    }
}
