// Stand-in for the ad SDK's reader config: {"placement": {"min_interval_ms": …, "cache": …}, "settings": {…}}.
package com.facebook.ads.internal.h;

import org.json.JSONObject;

public class c {
    private final JSONObject json;

    public c(JSONObject json) {
        this.json = json;
    }

    public a a() {
        return new a(json.optJSONObject("placement"));
    }

    public JSONObject b() {
        return json.optJSONObject("settings");
    }

    /** The placement's settings: the least time in milliseconds between two loads, and whether to cache the answer. */
    public static class a {
        private final JSONObject json;

        a(JSONObject json) {
            this.json = json == null ? new JSONObject() : json;
        }

        public long d() {
            return json.optLong("min_interval_ms");
        }

        public boolean e() {
            return json.optBoolean("cache");
        }
    }
}
