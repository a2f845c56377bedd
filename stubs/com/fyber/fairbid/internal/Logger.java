// Stand-in for FairBid's logger switches (com.fyber.fairbid.internal).
package com.fyber.fairbid.internal;

public final class Logger {
    private Logger() {
    }

    /**
     * No-ops here; FairBid toggles its logging.
     */
    public static void setDebugLogging(boolean enabled) {
    }

    public static void enableAutomationLogging() {
    }

    public static void disableAutomationLogging() {
    }
}
