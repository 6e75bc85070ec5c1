/*
 * Runs the ad client c against a loopback AdServer. Each test gives the server a status and body,
 * sends a request through c, and checks what the registered listener hears. The listener turns
 * every outcome into one string on a shared queue: the first ad's title, or "TYPE: message" for an
 * error. The load helper waits on that queue, so results are compared in the order they arrive.
 * The server's last parameters, SharedPreferences and the log then show what was sent and what was
 * stored.
 */
package com.facebook.ads.internal.o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.util.Base64;

import adserver.AdServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdRequestClientTest {
    /**
     * The JSON is left without its closing brace, so each test can append config, signature or
     * other fields and then close it with "}".
     */
    private static final String ADS = "{\"type\":\"ads\",\"ads\":[{\"title\":\"Play Gin\"}]";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The listener fills this queue and load drains it. Both are fields, so every load in one test
     * reads from the same queue.
     */
    private final BlockingQueue<Object> heard = new LinkedBlockingQueue<>();
    private final AdServer server;
    private final c client;

    /**
     * JUnit builds a fresh instance for each test, so each test gets its own server on a new port
     * and its own client and listener.
     */
    public AdRequestClientTest() throws Exception {
        server = new AdServer();
        client = new c(app);
        client.a(new c.a() {
            @Override
            public void a(h response) {
                // The test records only the title of the first ad in the answer, for example "Play
                // Gin".
                heard.add(response.f().optJSONObject(0).optString("title"));
            }

            @Override
            public void a(com.facebook.ads.internal.protocol.a error) {
                // An error becomes its type name and message joined by ": ", for example
                // "LOAD_TOO_FREQUENTLY: Slow down".
                heard.add(error.a() + ": " + error.b());
            }
        });
    }

    @After
    public void stop() {
        server.close();
    }

    /** What the listener hears, in order, after one load of the placement. */
    private List<Object> load(String placement, JSONObject bidPayload, int count) throws InterruptedException {
        Map<String, String> params = new HashMap<>();
        // The stub limiter a keys its minimum interval, last-load time and cached body by this
        // value, so different placements are throttled separately.
        params.put("CLIENT_REQUEST_ID", placement);
        client.a(new b(com.facebook.ads.internal.protocol.f.NATIVE_250, params, bidPayload));
        List<Object> got = new ArrayList<>();
        while (got.size() < count) {
            // poll returns null after 10 seconds, so a callback that never comes shows up as a
            // null entry and the test does not hang.
            got.add(heard.poll(10, TimeUnit.SECONDS));
        }
        return got;
    }

    private Object load(String placement, int status, String body) throws InterruptedException {
        // The answer is set before the request goes out, so that request receives this status and
        // body.
        server.answer(status, body);
        return load(placement, null, 1).get(0);
    }

    @Test
    public void adsReachTheListenerAndASignatureMismatchIsReportedWithADigestKept() throws Exception {
        assertEquals("Play Gin", load("placement-ads", 200, ADS + ",\"config\":{},"
                + "\"signature\":\"server-signature\",\"digest\":\"not-the-digest\",\"value\":\"v-1\"}"));

        // M_BANNER_KEY is sent Base64-encoded; once decoded it must start with the app's package
        // name followed by a space.
        String banner = new String(Base64.decode(server.lastParams().get("M_BANNER_KEY"), 0));
        assertTrue(banner, banner.startsWith(app.getPackageName() + " "));
        assertEquals("placement-ads", server.lastParams().get("CLIENT_REQUEST_ID"));
        // The signature does not match the digest, and the test expects exactly one AdReport log
        // line for that mismatch, while the ads are still delivered.
        assertEquals(1, ShadowLog.getLogsForTag("AdReport").size());
        String digest = app.getSharedPreferences(e.PREFERENCES, Context.MODE_PRIVATE).getString("digest", "");
        // A stored digest of 40 lowercase hex digits must be kept even though the server's digest
        // field was "not-the-digest".
        assertTrue(digest, digest.matches("[0-9a-f]{40}"));
        // The answer's "value" field is expected under the placement's key in the store from k.a.
        assertEquals("v-1", app.getSharedPreferences(com.facebook.ads.internal.k.a.PREFERENCES, Context.MODE_PRIVATE)
                .getString("placement-ads", null));
    }

    @Test
    public void answersWithoutAdsBecomeErrors() throws Exception {
        // 105 is LOAD_TOO_FREQUENTLY's code in AdErrorType, so a 200 answer of type error maps to
        // that type and carries the server's message.
        assertEquals("LOAD_TOO_FREQUENTLY: Slow down",
                load("placement-errors", 200, "{\"type\":\"error\",\"code\":105,\"message\":\"Slow down\"}"));
        // An unrecognised type becomes UNKNOWN_RESPONSE, with the raw body as its message.
        assertEquals("UNKNOWN_RESPONSE: {\"type\":\"later\"}", load("placement-errors", 200, "{\"type\":\"later\"}"));
        // A non-2xx status whose body still parses as an error gives ERROR_MESSAGE. The code 9
        // matches no AdErrorType code.
        assertEquals("ERROR_MESSAGE: Bad placement",
                load("placement-errors", 400, "{\"type\":\"error\",\"code\":9,\"message\":\"Bad placement\"}"));
        // A non-JSON error body gives NETWORK_ERROR, whose message is the HTTP client's "HTTP
        // status 503".
        assertEquals("NETWORK_ERROR: HTTP status 503", load("placement-errors", 503, "busy"));
        // A 200 body that is not JSON is expected to fail parsing.
        assertTrue(load("placement-errors", 200, "<html>").toString().startsWith("PARSER_FAILURE: "));

        // The endpoint property still points at the closed port, so the next connection fails with
        // an IOException, which is expected as NETWORK_ERROR.
        server.close();
        assertTrue(load("placement-errors", 200, ADS + "}").toString().startsWith("NETWORK_ERROR: "));
    }

    @Test
    public void withoutANetworkNothingIsSent() throws Exception {
        // With no active network, getActiveNetworkInfo returns null.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        assertEquals("NETWORK_ERROR: No network connection", load("placement-offline", 200, ADS + "}"));
        // lastParams stays null until a request reaches the server, so null proves nothing was
        // sent.
        assertNull(server.lastParams());
    }

    @Test
    public void aSecondLoadTooSoonGetsTheCachedAnswerOrIsRefused() throws Exception {
        // %b is filled with true or false. Each placement asks for 60000 ms between loads, and
        // only the first placement asks for its answer to be cached.
        String config = ",\"config\":{\"placement\":{\"min_interval_ms\":60000,\"cache\":%b}}}";
        load("placement-cached", 200, ADS + String.format(config, true));
        load("placement-uncached", 200, ADS + String.format(config, false));
        // From here on the server fails, so "Play Gin" can only come from the cache.
        server.answer(500, "");

        assertEquals(List.of("Play Gin"), load("placement-cached", null, 1));
        // The uncached placement is refused with no message.
        assertEquals(List.of("LOAD_TOO_FREQUENTLY: null"), load("placement-uncached", null, 1));
    }

    @Test
    public void aBidPayloadIsParsedWithoutTheNetworkAndChecksTheDevice() throws Exception {
        // The payload is checked against this ANDROID_ID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        JSONObject payload = new JSONObject().put("device_id", "device-1").put("body", ADS + "}");

        assertEquals(List.of("Play Gin"), load("placement-bid", payload, 1));
        // JSONObject.put changes the same payload and returns it. For device-2 the test expects an
        // error first and then the ads, so two events are awaited.
        assertEquals(List.of("AD_REQUEST_FAILED: Bid payload is for another device", "Play Gin"),
                load("placement-bid", payload.put("device_id", "device-2"), 2));
        // Neither bid load reached the server.
        assertNull(server.lastParams());
    }
}
