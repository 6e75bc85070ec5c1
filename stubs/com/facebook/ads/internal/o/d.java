// Stand-in for the ad SDK's endpoint: the ad server's URL, read from a system property.
package com.facebook.ads.internal.o;

public class d {
    public static final String ENDPOINT_PROPERTY = "ads.endpoint";

    public static String a() {
        return System.getProperty(ENDPOINT_PROPERTY);
    }
}
