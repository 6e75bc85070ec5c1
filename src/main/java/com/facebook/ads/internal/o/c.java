/*
 * Sends an ad request over HTTP, parses the reply and reports an ad response or an error to one
 * registered listener. The public a(b) drops any pending client and checks connectivity. It then
 * either parses a stored body from o.a on the calling thread or, on the shared pool, builds the
 * parameters and posts them with the callback from b(). Network and cached bodies both go through
 * a(String), which stores settings, checks signatures and picks ADS or ERROR. Both delivery
 * methods end with a(), which releases any client still held.
 */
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

    /**
     * Static, so every instance of this class shares it; passed to the pool below as its thread
     * factory.
     */
    private static final l threadFactory = new l();

    /**
     * A cached pool reuses idle threads and creates new ones on demand, so requests from many
     * instances do not wait in a queue.
     */
    private static final ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newCachedThreadPool(threadFactory);

    /**
     * Listener pair: one method receives a parsed ad response, the other an error; either may be
     * called on the caller's thread, a pool worker or the HTTP callback thread.
     */
    public interface a {
        void a(h response);
        void a(com.facebook.ads.internal.protocol.a error);
    }

    /**
     * The application context is stored instead of the caller's, so this object does not keep an
     * Activity alive.
     */
    private final Context context;
    private final f parser;
    private final com.facebook.ads.internal.l.a settingsStore;
    private final String endpoint;
    /**
     * Set in a(b) only after the connectivity check passes; the callbacks and a(String) pass it to
     * the static helpers in o.a.
     */
    private b request;
    /**
     * Non-null only while a network request is pending; the callbacks set it to null before
     * parsing, and a() also calls c(1) and b(1) on it.
     */
    private com.facebook.ads.internal.p.a.a httpClient;
    private a listener;

    /**
     * Parameters of the last request sent over the network, kept so the reply handler can read
     * CLIENT_REQUEST_ID; null until the first network send, so a cached reply before then skips
     * the signature checks.
     */
    private Map<String, String> requestParams;

    /**
     * Parser, settings store and endpoint are created once; the endpoint from d.a() stays fixed
     * for this instance.
     */
    public c(Context context) {
        this.context = context.getApplicationContext();
        parser = f.a();
        settingsStore = new com.facebook.ads.internal.l.a(this.context);
        endpoint = d.a();
    }

    /**
     * Replaces any earlier listener; with null, results are dropped but the cleanup in a() still
     * runs.
     */
    public void a(a listener) {
        this.listener = listener;
    }

    /**
     * The listener runs first, then a() releases any client still held.
     */
    private void a(h response) {
        if (listener != null) {
            listener.a(response);
        }

        a();
    }

    private void a(com.facebook.ads.internal.protocol.a error) {
        if (listener != null) {
            listener.a(error);
        }

        a();
    }

    /**
     * Handles a body from either the network or the cache. Reader config, when present, is stored
     * before the type switch. ADS replies reach the listener as h. ERROR replies become an error
     * whose type comes from the server code, defaulting to ERROR_MESSAGE. Any other type becomes
     * UNKNOWN_RESPONSE, and any exception thrown inside becomes PARSER_FAILURE.
     */
    private void a(String body) {
        try {
            g response = parser.a(body);
            com.facebook.ads.internal.h.c readerConfig = response.a();
            if (readerConfig != null) {
                settingsStore.a(readerConfig.b());
                com.facebook.ads.internal.o.a.a(readerConfig.a().d(), request);
            }

            com.facebook.ads.internal.protocol.a error;
            switch (response.b()) {
                case ADS: {
                    h ads = (h) response;
                    if (readerConfig != null) {
                        // The raw body is handed to o.a only when the config's e() flag is set.
                        if (readerConfig.a().e()) {
                            com.facebook.ads.internal.o.a.a(body, request);
                        }
                        String requestId = null;
                        // With no network request yet, requestId stays null and both checks below
                        // are skipped.
                        if (requestParams != null) {
                            requestId = requestParams.get("CLIENT_REQUEST_ID");
                        }
                        String responseSignature = response.c();
                        // No digest is computed unless both the response's c() value and the
                        // request id are non-empty.
                        if (!TextUtils.isEmpty(responseSignature) && !TextUtils.isEmpty(requestId)) {
                            // ROT13-decode the salt used for both digests
                            String encodedSalt = "m92823riscwqvg816njev620n51jsi9q";
                            StringBuilder saltBuilder = new StringBuilder();
                            // Letters a–m and A–M move up 13 places, n–z and N–Z move down 13, and
                            // digits and other characters pass through, so running the loop twice
                            // returns the input.
                            for (int index = 0; index < encodedSalt.length(); index++) {
                                char ch = encodedSalt.charAt(index);
                                if ((ch >= 'a' && ch <= 'm') || (ch >= 'A' && ch <= 'M')) {
                                    ch += 13;
                                } else if ((ch >= 'n' && ch <= 'z') || (ch >= 'N' && ch <= 'Z')) {
                                    ch -= 13;
                                }
                                saltBuilder.append(ch);
                            }
                            String salt = saltBuilder.toString();
                            // SHA-1 over request id, then signature, then salt, taken as
                            // ISO-8859-1 bytes and passed through q.a.h.a, then compared with the
                            // response's d() value.
                            String expectedDigest = com.facebook.ads.internal.q.a.h.a(MessageDigest.getInstance("SHA-1").digest((requestId + responseSignature + salt).getBytes("iso-8859-1")));
                            // A mismatch only calls q.d.a.a with a new protocol.i; the ads are
                            // still delivered below.
                            if (!response.d().equals(expectedDigest)) {
                                com.facebook.ads.internal.q.d.a.a(new com.facebook.ads.internal.protocol.i(), context);
                            }
                            // A second digest with signature and id in reverse order is passed to
                            // e, whether or not the comparison above matched.
                            new e(context).a(com.facebook.ads.internal.q.a.h.a(MessageDigest.getInstance("SHA-1").digest((responseSignature + requestId + salt).getBytes("iso-8859-1"))));
                        }
                        // The request id and the response's e() value go to k.a only when both are
                        // non-empty.
                        if (!TextUtils.isEmpty(response.e()) && !TextUtils.isEmpty(requestId)) {
                            new com.facebook.ads.internal.k.a(context, requestId, response.e()).a();
                        }
                    }

                    a(ads);
                    // Returning here skips the shared error delivery after the switch.
                    return;
                }
                case ERROR: {
                    i errorResponse = (i) response;
                    String message = errorResponse.f();
                    AdErrorType errorCode = AdErrorType.adErrorTypeFromCode(
                            errorResponse.g(), AdErrorType.ERROR_MESSAGE);
                    // The raw body stands in when the server sent no message, so the error always
                    // carries some text.
                    error = com.facebook.ads.internal.protocol.a.a(errorCode, message != null ? message : body);
                    break;
                }
                default:
                    error = com.facebook.ads.internal.protocol.a.a(AdErrorType.UNKNOWN_RESPONSE, body);
                    break;
            }

            a(error);
        } catch (Exception e) {
            // Also catches the digest and encoding exceptions thrown by MessageDigest.getInstance
            // and getBytes above.
            com.facebook.ads.internal.protocol.a error = com.facebook.ads.internal.protocol.a.a(AdErrorType.PARSER_FAILURE, e.getMessage());
            a(error);
        }
    }

    /**
     * Builds the HTTP callback. A non-null response is parsed by a(String) whatever its status,
     * and a null one is ignored. A failure whose class is exactly m is checked for an error body;
     * any other exception becomes NETWORK_ERROR.
     */
    private com.facebook.ads.internal.p.a.b b() {
        return new com.facebook.ads.internal.p.a.b() {
            @Override
            public void a(n response) {
                if (response != null) {
                    String body = response.e();
                    // The body is parsed regardless of the status code.

                    com.facebook.ads.internal.o.a.b(c.this.request);

                    // Cleared before parsing, so the a() run at the end of delivery finds no
                    // client and does not call c(1) and b(1) on one that has already answered.
                    c.this.httpClient = null;
                    c.this.a(body);
                }
            }

            @Override
            public void a(Exception e) {
                // An exact class test: subclasses of m take the plain NETWORK_ERROR path, not the
                // body check.
                if (m.class.equals(e.getClass())) {
                    a((m) e);
                } else {
                    c.this.a(com.facebook.ads.internal.protocol.a.a(AdErrorType.NETWORK_ERROR, e.getMessage()));
                }
            }

            // Reads the response attached to the exception; a body that parses as an ERROR reply
            // is reported the same way a(String) reports it. A null response, another reply type
            // or a JSONException falls through to NETWORK_ERROR with the exception's message.
            void a(m exception) {
                com.facebook.ads.internal.o.a.b(c.this.request);
                c.this.httpClient = null;

                try {
                    n response = exception.a();
                    if (response != null) {
                        String body = response.e();
                        g adResponse = c.this.parser.a(body);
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

    /**
     * Calls c(1) and b(1) on any pending client and clears the field; when no client is set it
     * does nothing.
     */
    public void a() {
        if (httpClient != null) {
            httpClient.c(1);
            httpClient.b(1);
            httpClient = null;
        }
    }

    /**
     * Starts a new request after dropping the previous one. With no network, NETWORK_ERROR is
     * reported at once on the calling thread. If o.a.a(request) is false the work runs on the
     * pool. Otherwise the stored body for the request is parsed on the calling thread, or
     * LOAD_TOO_FREQUENTLY is reported when none is stored.
     */
    public void a(final b request) {
        a();

        // Checked before the request field is set, so a failed check leaves the previous request
        // in place.
        if (com.facebook.ads.internal.q.c.d.c(context) == com.facebook.ads.internal.q.c.d.a.NONE) {
            a(new com.facebook.ads.internal.protocol.a(AdErrorType.NETWORK_ERROR, "No network connection"));
            return;
        }

        this.request = request;

        com.facebook.ads.internal.g.a.a(context);

        if (!com.facebook.ads.internal.o.a.a(request)) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    // Runs on the worker thread, before c.b.deviceId is read below.
                    com.facebook.ads.internal.c.b.a(context);

                    // When request.e().a() is true, no HTTP call is made: the device id is passed
                    // to e() and its b() result is delivered directly.
                    if (request.e().a()) {
                        try {
                            request.e().a(com.facebook.ads.internal.c.b.deviceId);
                        } catch (com.facebook.ads.internal.protocol.b e) {
                            // After this error is reported, execution still goes on to deliver
                            // e().b() below.
                            a(com.facebook.ads.internal.protocol.a.a(e));
                        }
                        a(request.e().b());
                        return;
                    }

                    // The key added below goes into this same map object, which the reply handler
                    // then reads.
                    requestParams = request.f();

                    try {
                        // Base64 without line breaks of the package name, a space and the
                        // installer package name; any failure just leaves the key out.
                        requestParams.put("M_BANNER_KEY", new String(Base64.encode((context.getPackageName() + " " + context.getPackageManager().getInstallerPackageName(context.getPackageName())).getBytes(), Base64.NO_WRAP)));
                    } catch (Exception e2) {
                    }

                    try {
                        // A NATIVE_250 or NATIVE_UNKNOWN template, or no template at all, counts
                        // as native and selects the client built with true.
                        boolean nativeRequest = request.template == com.facebook.ads.internal.protocol.f.NATIVE_250
                                || request.template == com.facebook.ads.internal.protocol.f.NATIVE_UNKNOWN
                                || request.template == null;

                        httpClient = com.facebook.ads.internal.q.c.d.b(context, nativeRequest);
                        // The parameters are encoded by the client's b() and posted with the
                        // callback from b(); any setup exception becomes AD_REQUEST_FAILED.
                        httpClient.a(
                                endpoint,
                                httpClient.b().a(requestParams),
                                b());
                    } catch (Exception e) {
                        a(com.facebook.ads.internal.protocol.a.a(AdErrorType.AD_REQUEST_FAILED, e.getMessage()));
                    }
                }
            });
        } else {
            // A stored body goes through the same a(String) path, so its signature checks use
            // requestParams left over from the last network request.
            String cachedResponse = com.facebook.ads.internal.o.a.c(request);
            if (null != cachedResponse) {
                a(cachedResponse);
            } else {
                a(com.facebook.ads.internal.protocol.a.a(AdErrorType.LOAD_TOO_FREQUENTLY, null));
            }
        }
    }
}
