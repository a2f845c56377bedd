// Stand-in for the MoPub SDK (com.mopub.common): a reward.
package com.mopub.common;

public class MoPubReward {
}
