// Stand-in for FairBid's obfuscated class com.facebook.share.b.t (a name clash inside the FairBid SDK): the muted flag.
package com.facebook.share.b;

public final class t {
    public static boolean d_3;

    private t() {
    }
}
