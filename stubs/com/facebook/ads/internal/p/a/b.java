// Stand-in for the ad SDK's HTTP callback.
package com.facebook.ads.internal.p.a;

public interface b {
    void a(n response);

    void a(Exception e);
}
