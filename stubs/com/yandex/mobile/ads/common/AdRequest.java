// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads.common): an ad request with its targeting.
package com.yandex.mobile.ads.common;

import android.location.Location;

public class AdRequest {
    public static class Builder {
        public Builder setAge(String age) {
            return this;
        }

        public Builder setGender(String gender) {
            return this;
        }

        public Builder setLocation(Location location) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
