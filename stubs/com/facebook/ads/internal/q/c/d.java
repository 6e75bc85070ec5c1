// Stand-in for the ad SDK's network helper: the connection's state and a new HTTP client.
package com.facebook.ads.internal.q.c;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class d {
    public enum a { NONE, MOBILE, WIFI }

    public static a c(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return a.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? a.WIFI : a.MOBILE;
    }

    public static com.facebook.ads.internal.p.a.a b(Context context, boolean nativeRequest) {
        return new com.facebook.ads.internal.p.a.a();
    }
}
