// Stand-in for FairBid's mediation request (com.fyber.fairbid.mediation.request).
package com.fyber.fairbid.mediation.request;

import com.fyber.fairbid.internal.Constants;

public class MediationRequest {
    /**
     * Both arguments are ignored in this stub, unlike FairBid's request, which keeps them.
     */
    public MediationRequest(Constants.AdType type, int placementId) {
    }

    public void setBannerRefreshInterval(int seconds) {
    }
}
