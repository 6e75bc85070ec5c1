// Stand-in for the ad SDK's report of an answer whose signature does not match.
package com.facebook.ads.internal.protocol;

public class i extends Exception {
    public i() {
        super("Ad answer's signature does not match its digest");
    }
}
