// Stand-in for the Mintegral SDK (com.mbridge.msdk.mbbid.out): a loss reason.
package com.mbridge.msdk.mbbid.out;

public class BidLossCode {
    public static BidLossCode bidTimeOut() {
        return new BidLossCode();
    }

    public static BidLossCode bidPriceNotHighest() {
        return new BidLossCode();
    }
}
