// Stand-in for the ad SDK's exception with an error type.
package com.facebook.ads.internal.protocol;

public class b extends Exception {
    private final AdErrorType type;

    public b(AdErrorType type, String message) {
        super(message);
        this.type = type;
    }

    public AdErrorType a() {
        return type;
    }
}
