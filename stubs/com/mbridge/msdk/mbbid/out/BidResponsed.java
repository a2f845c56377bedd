// Stand-in for the Mintegral SDK (com.mbridge.msdk.mbbid.out): a bid response.
package com.mbridge.msdk.mbbid.out;

import android.content.Context;

public class BidResponsed {
    private final String price;

    public BidResponsed(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Fixed here; the real SDK returns each bid's own token.
     */
    public String getBidToken() {
        return "token";
    }

    public String getBidId() {
        return "bid";
    }

    public String getCur() {
        return "USD";
    }

    public void sendLossNotice(Context context, BidLossCode code) {
    }

    public void sendWinNotice(Context context) {
    }
}
