// Stand-in for InMobi's request status (com.inmobi.ads).
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    public enum StatusCode { NO_ERROR, NETWORK_UNREACHABLE, NO_FILL, REQUEST_TIMED_OUT, INTERNAL_ERROR }

    private final StatusCode code;

    public InMobiAdRequestStatus(StatusCode code) {
        this.code = code;
    }

    public StatusCode getStatusCode() {
        return code;
    }

    /**
     * Returns the code's name, not InMobi's message.
     */
    public String getMessage() {
        return code.name();
    }
}
