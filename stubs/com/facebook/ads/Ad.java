// Stand-in for Meta Audience Network (com.facebook.ads; ad services are not rebuilt here).
package com.facebook.ads;

public interface Ad {
    void destroy();
}
