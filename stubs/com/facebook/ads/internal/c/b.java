// Stand-in for the ad SDK's device id: read from the device's settings.
package com.facebook.ads.internal.c;

import android.content.Context;
import android.provider.Settings;

public class b {
    public static volatile String b_3;

    public static void a(Context context) {
        b_3 = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
