// Stand-in for the ad SDK's settings store: keeps the SDK settings in SharedPreferences.
package com.facebook.ads.internal.l;

import android.content.Context;

import org.json.JSONObject;

public class a {
    private final Context context;

    public a(Context context) {
        this.context = context;
    }

    public void a(JSONObject settings) {
        if (settings != null) {
            context.getSharedPreferences("ad_sdk_settings", Context.MODE_PRIVATE).edit()
                    .putString("settings", settings.toString()).apply();
        }
    }
}
