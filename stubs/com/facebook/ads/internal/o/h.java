// Stand-in for the ad SDK's answer with ads.
package com.facebook.ads.internal.o;

import org.json.JSONArray;
import org.json.JSONObject;

public class h extends g {
    h(JSONObject json) {
        super(a.ADS, json);
    }

    public JSONArray f() {
        return json.optJSONArray("ads");
    }
}
