// Stand-in for the MoPub SDK (com.mopub.mobileads): the rewarded ads' activity and request parameters.
package com.mopub.mobileads;

import android.app.Activity;
import android.location.Location;

public final class MoPubRewardedAdManager {
    public static void updateActivity(Activity activity) {
    }

    public static class RequestParameters {
        public RequestParameters(String keywords, String userDataKeywords, Location location) {
        }
    }
}
