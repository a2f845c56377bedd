// Stand-in for the FairBid SDK (com.fyber; its ad service can't be reached here): the version the adapter reads.
package com.fyber;

public final class FairBid {
    public static final String SDK_VERSION = "3.19.0";

    private FairBid() {
    }
}
