// Stand-in for the ad SDK's error reporter: writes the report to the Android log.
package com.facebook.ads.internal.q.d;

import android.content.Context;
import android.util.Log;

public class a {
    public static void a(com.facebook.ads.internal.protocol.i report, Context context) {
        Log.w("AdReport", context.getPackageName() + ": " + report.getMessage());
    }
}
