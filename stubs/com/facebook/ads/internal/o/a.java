// Stand-in for the ad SDK's per-placement load limit and answer cache; a request's placement is its CLIENT_REQUEST_ID.
package com.facebook.ads.internal.o;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class a {
    private static final Map<String, Long> minIntervals = new HashMap<>();
    private static final Map<String, Long> lastLoads = new HashMap<>();
    private static final Map<String, String> bodies = new HashMap<>();

    private static String placement(b request) {
        return request.f().get("CLIENT_REQUEST_ID");
    }

    public static synchronized void a(long minInterval, b request) {
        minIntervals.put(placement(request), minInterval);
    }

    public static synchronized void a(String body, b request) {
        bodies.put(placement(request), body);
    }

    public static synchronized boolean a(b request) {
        String placement = placement(request);
        Long last = lastLoads.get(placement);
        return last != null && SystemClock.elapsedRealtime() - last < minIntervals.getOrDefault(placement, 0L);
    }

    public static synchronized void b(b request) {
        lastLoads.put(placement(request), SystemClock.elapsedRealtime());
    }

    public static synchronized String c(b request) {
        return bodies.get(placement(request));
    }
}
