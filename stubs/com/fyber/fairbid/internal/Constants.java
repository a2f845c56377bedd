// Stand-in for FairBid's constants (com.fyber.fairbid.internal): ad types.
package com.fyber.fairbid.internal;

public final class Constants {
    public enum AdType { BANNER, INTERSTITIAL, REWARDED }

    private Constants() {
    }
}
