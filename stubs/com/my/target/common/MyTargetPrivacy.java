// Stand-in for the myTarget SDK (com.my.target.common): the consent flags, kept for reading back.
package com.my.target.common;

public final class MyTargetPrivacy {
    public static Boolean userConsent;
    public static Boolean ccpaUserConsent;

    public static void setUserConsent(boolean consent) {
        userConsent = consent;
    }

    public static void setCcpaUserConsent(boolean consent) {
        ccpaUserConsent = consent;
    }
}
