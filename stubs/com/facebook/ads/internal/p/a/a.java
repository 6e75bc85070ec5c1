// Stand-in for the ad SDK's HTTP client: POSTs form-encoded parameters with HttpURLConnection.
package com.facebook.ads.internal.p.a;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class a {
    private volatile int connectTimeout = 30000;
    private volatile int readTimeout = 30000;

    public void c(int milliseconds) {
        connectTimeout = milliseconds;
    }

    public void b(int milliseconds) {
        readTimeout = milliseconds;
    }

    public p b() {
        return new p();
    }

    public void a(String url, String params, b callback) {
        int status;
        n response;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params.getBytes(StandardCharsets.UTF_8));
            }
            status = connection.getResponseCode();
            try (InputStream in = status / 100 == 2 ? connection.getInputStream() : connection.getErrorStream()) {
                response = new n(in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            callback.a(e);
            return;
        }
        if (status / 100 == 2) {
            callback.a(response);
        } else {
            callback.a(new m(status, response));
        }
    }
}
