// Stand-in for the Mintegral SDK (com.mbridge.msdk.mbbid.out): a bid request's placement and unit.
package com.mbridge.msdk.mbbid.out;

public class CommonBidRequestParams {
    public String mFloorPrice;
    private final String placementId;
    private final String unitId;

    public CommonBidRequestParams(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public String getmPlacementId() {
        return placementId;
    }

    public String getmUnitId() {
        return unitId;
    }
}
