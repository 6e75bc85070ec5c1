// Stand-in for the ad SDK's request templates.
package com.facebook.ads.internal.protocol;

public enum f { NATIVE_250, NATIVE_UNKNOWN }
