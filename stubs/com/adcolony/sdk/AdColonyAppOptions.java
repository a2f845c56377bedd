// Stand-in for AdColony's app options (com.adcolony.sdk): keeps nothing.
package com.adcolony.sdk;

public class AdColonyAppOptions {
    public static final String GDPR = "GDPR";
    public static final String CCPA = "CCPA";

    public AdColonyAppOptions setTestModeEnabled(boolean enabled) {
        return this;
    }

    public AdColonyAppOptions setKeepScreenOn(boolean keep) {
        return this;
    }

    public AdColonyAppOptions setMultiWindowEnabled(boolean enabled) {
        return this;
    }

    public AdColonyAppOptions setOriginStore(String store) {
        return this;
    }

    public AdColonyAppOptions setUserID(String id) {
        return this;
    }

    /**
     * AdColony keeps the required privacy frameworks set here; this stub drops them.
     */
    public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean required) {
        return this;
    }

    public AdColonyAppOptions setPrivacyConsentString(String framework, String consent) {
        return this;
    }
}
