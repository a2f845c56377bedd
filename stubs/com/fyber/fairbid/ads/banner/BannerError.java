// Stand-in for FairBid's banner error (com.fyber.fairbid.ads.banner).
package com.fyber.fairbid.ads.banner;

import com.fyber.fairbid.ads.RequestFailure;

public class BannerError {
    private final RequestFailure failure;
    private final String message;

    public BannerError(RequestFailure failure, String message) {
        this.failure = failure;
        this.message = message;
    }

    public RequestFailure getFailure() {
        return failure;
    }

    public String getErrorMessage() {
        return message;
    }
}
