// Stand-in for the ad SDK's thread factory: names the ad request threads.
package com.facebook.ads.internal.q.a;

import java.util.concurrent.ThreadFactory;

public class l implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "ad-request");
        thread.setDaemon(true);
        return thread;
    }
}
