// Stand-in for the MoPub SDK (com.mopub.mobileads): an error code.
package com.mopub.mobileads;

public enum MoPubErrorCode { NO_FILL }
