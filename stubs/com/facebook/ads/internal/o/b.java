// Stand-in for the ad SDK's ad request: its template, its parameters and an optional bid payload.
package com.facebook.ads.internal.o;

import com.facebook.ads.internal.protocol.AdErrorType;

import java.util.Map;

import org.json.JSONObject;

public class b {
    public final com.facebook.ads.internal.protocol.f template;
    private final Map<String, String> params;
    private final BidPayload bidPayload;

    /** bidPayload: {"device_id": …, "body": the ad server's answer}, or null. */
    public b(com.facebook.ads.internal.protocol.f template, Map<String, String> params, JSONObject bidPayload) {
        this.template = template;
        this.params = params;
        this.bidPayload = new BidPayload(bidPayload);
    }

    public Map<String, String> f() {
        return params;
    }

    public BidPayload e() {
        return bidPayload;
    }

    public static class BidPayload {
        private final JSONObject payload;

        BidPayload(JSONObject payload) {
            this.payload = payload;
        }

        public boolean a() {
            return payload != null;
        }

        public void a(String deviceId) throws com.facebook.ads.internal.protocol.b {
            if (!payload.optString("device_id").equals(deviceId)) {
                throw new com.facebook.ads.internal.protocol.b(AdErrorType.AD_REQUEST_FAILED, "Bid payload is for another device");
            }
        }

        public String b() {
            return payload.optString("body");
        }
    }
}
