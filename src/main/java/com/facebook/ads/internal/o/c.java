package com.facebook.ads.internal.o;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.facebook.ads.internal.p.a.m;
import com.facebook.ads.internal.p.a.n;
import com.facebook.ads.internal.protocol.AdErrorType;
import com.facebook.ads.internal.q.a.l;

import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;

public class c {

    private static final l i = new l();

    private static final ThreadPoolExecutor j = (ThreadPoolExecutor) Executors.newCachedThreadPool(i);

    public interface a {
        void a(h response);
        void a(com.facebook.ads.internal.protocol.a error);
    }

    private final Context a_3;
    private final f b_3;
    private final com.facebook.ads.internal.l.a c_3;
    private final String h_3;
    private b f_3;
    private com.facebook.ads.internal.p.a.a g_3;
    private a e;

    private Map<String, String> d_3;

    public c(Context context) {
        this.a_3 = context.getApplicationContext();
        b_3 = f.a();
        c_3 = new com.facebook.ads.internal.l.a(this.a_3);
        h_3 = d.a();
    }

    public void a(a listener) {
        this.e = listener;
    }

    private void a(h response) {
        if (e != null) {
            e.a(response);
        }

        a();
    }

    private void a(com.facebook.ads.internal.protocol.a error) {
        if (e != null) {
            e.a(error);
        }

        a();
    }

    private void a(String body) {
        try {
            g response = b_3.a(body);
            com.facebook.ads.internal.h.c readerConfig = response.a();
            if (readerConfig != null) {
                c_3.a(readerConfig.b());
                com.facebook.ads.internal.o.a.a(readerConfig.a().d(), f_3);
            }

            com.facebook.ads.internal.protocol.a error;
            switch (response.b()) {
                case ADS: {
                    h ads = (h) response;
                    if (readerConfig != null) {
                        if (readerConfig.a().e()) {
                            com.facebook.ads.internal.o.a.a(body, f_3);
                        }
                        String placementId = null;
                        if (d_3 != null) {
                            placementId = d_3.get("CLIENT_REQUEST_ID");
                        }
                        String responseSignature = response.c();
                        if (!TextUtils.isEmpty(responseSignature) && !TextUtils.isEmpty(placementId)) {
                            // ROT13-decode the salt used for both digests
                            String encodedSalt = "m92823riscwqvg816njev620n51jsi9q";
                            StringBuilder saltBuilder = new StringBuilder();
                            for (int index = 0; index < encodedSalt.length(); index++) {
                                char ch = encodedSalt.charAt(index);
                                if ((ch >= 'a' && ch <= 'm') || (ch >= 'A' && ch <= 'M')) {
                                    ch += 13;
                                } else if ((ch >= 'n' && ch <= 'z') || (ch >= 'N' && ch <= 'Z')) {
                                    ch -= 13;
                                }
                                saltBuilder.append(ch);
                            }
                            String caesarCipher = saltBuilder.toString();
                            String publicKeySum1 = com.facebook.ads.internal.q.a.h.a(MessageDigest.getInstance("SHA-1").digest((placementId + responseSignature + caesarCipher).getBytes("iso-8859-1")));
                            if (!response.d().equals(publicKeySum1)) {
                                com.facebook.ads.internal.q.d.a.a(new com.facebook.ads.internal.protocol.i(), a_3);
                            }
                            new e(a_3).a(com.facebook.ads.internal.q.a.h.a(MessageDigest.getInstance("SHA-1").digest((responseSignature + placementId + caesarCipher).getBytes("iso-8859-1"))));
                        }
                        if (!TextUtils.isEmpty(response.e()) && !TextUtils.isEmpty(placementId)) {
                            new com.facebook.ads.internal.k.a(a_3, placementId, response.e()).a();
                        }
                    }

                    a(ads);
                    return;
                }
                case ERROR: {
                    i errorResponse = (i) response;
                    String message = errorResponse.f();
                    AdErrorType errorCode = AdErrorType.adErrorTypeFromCode(
                            errorResponse.g(), AdErrorType.ERROR_MESSAGE);
                    error = com.facebook.ads.internal.protocol.a.a(errorCode, message != null ? message : body);
                    break;
                }
                default:
                    error = com.facebook.ads.internal.protocol.a.a(AdErrorType.UNKNOWN_RESPONSE, body);
                    break;
            }

            a(error);
        } catch (Exception e) {
            com.facebook.ads.internal.protocol.a error = com.facebook.ads.internal.protocol.a.a(AdErrorType.PARSER_FAILURE, e.getMessage());
            a(error);
        }
    }

    private com.facebook.ads.internal.p.a.b b() {
        return new com.facebook.ads.internal.p.a.b() {
            @Override
            public void a(n response) {
                if (response != null) {
                    String body = response.e();
                    // The body is parsed regardless of the status code.

                    com.facebook.ads.internal.o.a.b(c.this.f_3);

                    c.this.g_3 = null;
                    c.this.a(body);
                }
            }

            @Override
            public void a(Exception e) {
                if (m.class.equals(e.getClass())) {
                    a((m) e);
                } else {
                    c.this.a(com.facebook.ads.internal.protocol.a.a(AdErrorType.NETWORK_ERROR, e.getMessage()));
                }
            }

            void a(m exception) {
                com.facebook.ads.internal.o.a.b(c.this.f_3);
                c.this.g_3 = null;

                try {
                    n response = exception.a();
                    if (response != null) {
                        String body = response.e();
                        g adResponse = c.this.b_3.a(body);
                        if (adResponse.b() == g.a.ERROR) {
                            i errorResponse = (i) adResponse;
                            String message = errorResponse.f();
                            AdErrorType errorCode = AdErrorType.adErrorTypeFromCode(
                                    errorResponse.g(), AdErrorType.ERROR_MESSAGE);
                            c.this.a(com.facebook.ads.internal.protocol.a.a(
                                    errorCode,
                                    message != null ? message : body));
                            return;
                        }
                    }
                } catch (JSONException e) {
                    // Nothing to do.
                }

                c.this.a(com.facebook.ads.internal.protocol.a.a(AdErrorType.NETWORK_ERROR, exception.getMessage()));
            }
        };
    }

    public void a() {
        if (g_3 != null) {
            g_3.c(1);
            g_3.b(1);
            g_3 = null;
        }
    }

    public void a(final b request) {
        a();

        if (com.facebook.ads.internal.q.c.d.c(a_3) == com.facebook.ads.internal.q.c.d.a.NONE) {
            a(new com.facebook.ads.internal.protocol.a(AdErrorType.NETWORK_ERROR, "No network connection"));
            return;
        }

        f_3 = request;

        com.facebook.ads.internal.g.a.a(a_3);

        if (!com.facebook.ads.internal.o.a.a(request)) {
            j.submit(new Runnable() {
                @Override
                public void run() {
                    com.facebook.ads.internal.c.b.a(a_3);

                    if (request.e().a()) {
                        try {
                            request.e().a(com.facebook.ads.internal.c.b.b_3);
                        } catch (com.facebook.ads.internal.protocol.b e) {
                            a(com.facebook.ads.internal.protocol.a.a(e));
                        }
                        a(request.e().b());
                        return;
                    }

                    d_3 = request.f();

                    try {
                        d_3.put("M_BANNER_KEY", new String(Base64.encode((a_3.getPackageName() + " " + a_3.getPackageManager().getInstallerPackageName(a_3.getPackageName())).getBytes(), Base64.NO_WRAP)));
                    } catch (Exception e2) {
                    }

                    try {
                        boolean nativeRequest = request.c_3 == com.facebook.ads.internal.protocol.f.NATIVE_250
                                || request.c_3 == com.facebook.ads.internal.protocol.f.NATIVE_UNKNOWN
                                || request.c_3 == null;

                        g_3 = com.facebook.ads.internal.q.c.d.b(a_3, nativeRequest);
                        g_3.a(
                                h_3,
                                g_3.b().a(d_3),
                                b());
                    } catch (Exception e) {
                        a(com.facebook.ads.internal.protocol.a.a(AdErrorType.AD_REQUEST_FAILED, e.getMessage()));
                    }
                }
            });
        } else {
            String cachedResponse = com.facebook.ads.internal.o.a.c(request);
            if (null != cachedResponse) {
                a(cachedResponse);
            } else {
                a(com.facebook.ads.internal.protocol.a.a(AdErrorType.LOAD_TOO_FREQUENTLY, null));
            }
        }
    }
}
