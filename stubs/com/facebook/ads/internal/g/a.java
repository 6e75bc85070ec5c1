// Stand-in for the ad SDK's start-up: there is nothing to start here.
package com.facebook.ads.internal.g;

import android.content.Context;

public class a {
    public static void a(Context context) {
    }
}
