// Stand-in for FairBid's impression data (com.fyber.fairbid.ads): the stand-in's fixed payout, 0.0015 USD from FairBid.
package com.fyber.fairbid.ads;

public class ImpressionData {
    public enum PriceAccuracy { UNDISCLOSED, PREDICTED, PROGRAMMATIC }

    public String getDemandSource() {
        return "FairBid";
    }

    public double getNetPayout() {
        return 0.0015;
    }

    public PriceAccuracy getPriceAccuracy() {
        return PriceAccuracy.PROGRAMMATIC;
    }

    public String getCurrency() {
        return "USD";
    }
}
