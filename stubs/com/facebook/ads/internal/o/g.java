// Stand-in for the ad SDK's parsed ad server answer.
package com.facebook.ads.internal.o;

import org.json.JSONObject;

public class g {
    public enum a { ADS, ERROR, UNKNOWN }

    private final a type;
    protected final JSONObject json;

    g(a type, JSONObject json) {
        this.type = type;
        this.json = json;
    }

    public com.facebook.ads.internal.h.c a() {
        JSONObject config = json.optJSONObject("config");
        return config == null ? null : new com.facebook.ads.internal.h.c(config);
    }

    public a b() {
        return type;
    }

    public String c() {
        return json.optString("signature");
    }

    public String d() {
        return json.optString("digest");
    }

    public String e() {
        return json.optString("value");
    }
}
