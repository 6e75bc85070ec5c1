// Stand-in for the ad SDK's device id: read from the device's settings.
package com.facebook.ads.internal.c;

import android.content.Context;
import android.provider.Settings;

public class b {
    public static volatile String deviceId;

    public static void a(Context context) {
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
