// Stand-in for FairBid's mediation manager (com.fyber.fairbid.mediation): obfuscated a(muted).
package com.fyber.fairbid.mediation;

public final class MediationManager {
    private static final MediationManager instance = new MediationManager();

    public static MediationManager getInstance() {
        return instance;
    }

    public void a(boolean muted) {
    }
}
