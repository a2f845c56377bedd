// Stand-in for FairBid's user targeting and privacy (com.fyber.fairbid.user): keeps nothing.
package com.fyber.fairbid.user;

import android.content.Context;
import android.location.Location;

import java.util.Date;

public final class UserInfo {
    private UserInfo() {
    }

    /**
     * Nothing is stored here; FairBid keeps these for its requests.
     */
    public static void setIabUsPrivacyString(String value, Context context) {
    }

    public static void setGdprConsent(boolean consent, Context context) {
    }

    public static void setGender(Gender gender) {
    }

    public static void setLocation(Location location) {
    }

    public static void setBirthDate(Date date) {
    }
}
