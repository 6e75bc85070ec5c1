// Stand-in for the ad SDK's error answer.
package com.facebook.ads.internal.o;

import org.json.JSONObject;

public class i extends g {
    i(JSONObject json) {
        super(a.ERROR, json);
    }

    public String f() {
        return json.optString("message", null);
    }

    public int g() {
        return json.optInt("code");
    }
}
