// Stand-in for the ad SDK's answer parser: {"type": "ads" | "error" | …, …} as JSON.
package com.facebook.ads.internal.o;

import org.json.JSONException;
import org.json.JSONObject;

public class f {
    private static final f parser = new f();

    public static f a() {
        return parser;
    }

    public g a(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        switch (json.optString("type")) {
            case "ads":
                return new h(json);
            case "error":
                return new i(json);
            default:
                return new g(g.a.UNKNOWN, json);
        }
    }
}
