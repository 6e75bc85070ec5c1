// Stand-in for the ad SDK's per-request value store: keeps the value in SharedPreferences.
package com.facebook.ads.internal.k;

import android.content.Context;

public class a {
    public static final String PREFERENCES = "ad_sdk_values";

    private final Context context;
    private final String requestId;
    private final String value;

    public a(Context context, String requestId, String value) {
        this.context = context;
        this.requestId = requestId;
        this.value = value;
    }

    public void a() {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(requestId, value).apply();
    }
}
