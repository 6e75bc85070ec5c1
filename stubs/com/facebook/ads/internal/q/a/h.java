// Stand-in for the ad SDK's hex helper.
package com.facebook.ads.internal.q.a;

public class h {
    public static String a(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
