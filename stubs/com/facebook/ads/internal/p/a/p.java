// Stand-in for the ad SDK's form encoder.
package com.facebook.ads.internal.p.a;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class p {
    public String a(Map<String, String> params) {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), StandardCharsets.UTF_8));
        }
        return form.toString();
    }
}
