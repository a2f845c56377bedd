// Stand-in for the MoPub SDK (com.mopub.common): per-network settings.
package com.mopub.common;

public interface MediationSettings {
}
