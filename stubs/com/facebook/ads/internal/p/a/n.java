// Stand-in for the ad SDK's HTTP answer.
package com.facebook.ads.internal.p.a;

public class n {
    private final String body;

    public n(String body) {
        this.body = body;
    }

    public String e() {
        return body;
    }
}
