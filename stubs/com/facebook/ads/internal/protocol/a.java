// Stand-in for the ad SDK's error as its listener gets it.
package com.facebook.ads.internal.protocol;

public class a {
    private final AdErrorType type;
    private final String message;

    public a(AdErrorType type, String message) {
        this.type = type;
        this.message = message;
    }

    public static a a(AdErrorType type, String message) {
        return new a(type, message);
    }

    public static a a(b e) {
        return new a(e.a(), e.getMessage());
    }

    public AdErrorType a() {
        return type;
    }

    public String b() {
        return message;
    }
}
