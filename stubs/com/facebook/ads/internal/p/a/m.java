// Stand-in for the ad SDK's HTTP error: an answer whose status is not 2xx.
package com.facebook.ads.internal.p.a;

public class m extends Exception {
    private final n response;

    public m(int status, n response) {
        super("HTTP status " + status);
        this.response = response;
    }

    public n a() {
        return response;
    }
}
