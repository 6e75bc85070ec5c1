// Stand-in for the ad SDK's digest store: keeps the digest in SharedPreferences.
package com.facebook.ads.internal.o;

import android.content.Context;
import android.content.SharedPreferences;

public class e {
    public static final String PREFERENCES = "ad_sdk_digest";

    private final SharedPreferences preferences;

    public e(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void a(String digest) {
        preferences.edit().putString("digest", digest).apply();
    }
}
