// Stand-in for InMobi's ad meta info (com.inmobi.ads): the stand-in's fixed bid of 1.5 USD from InMobi.
package com.inmobi.ads;

import org.json.JSONException;
import org.json.JSONObject;

public class AdMetaInfo {
    public JSONObject getBidInfo() {
        try {
            return new JSONObject().put("adSourceName", "InMobi");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public double getBid() {
        return 1.5;
    }
}
