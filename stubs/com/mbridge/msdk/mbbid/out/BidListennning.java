// Stand-in for the Mintegral SDK (com.mbridge.msdk.mbbid.out): the bid listener, with the SDK's spelling.
package com.mbridge.msdk.mbbid.out;

public interface BidListennning {
    void onSuccessed(BidResponsed response);

    void onFailed(String error);
}
