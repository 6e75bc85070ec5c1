/*
 * Plays the game's native features once in order, printing what happens instead of asserting it.
 * It uses OEnginePluginsTest's helpers to start the pickers and write the images. A Robolectric
 * activity stands for the device, and a loopback AdServer stands for the ad service. The ad
 * section makes a normal load and then an offline one, reading each outcome from a queue that the
 * listener fills. Each step depends on the game activity built at the start.
 */
package com.lanvarix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import adserver.AdServer;

import com.facebook.ads.internal.o.b;
import com.facebook.ads.internal.o.c;
import com.facebook.ads.internal.o.h;
import com.facebook.ads.internal.protocol.f;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The game's part, with Robolectric as the device and the Unity stand-in as the engine: run it with the README's command. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void playTheGame() throws Exception {
        // Log output, including the messages sent to Unity, goes to the console, so the run can be
        // followed there.
        ShadowLog.stream = System.out;
        // External storage must count as mounted before the pickers save temp/Image.png.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity game = Robolectric.buildActivity(OverrideUnityActivity.class).setup().get();

        OEnginePlugins.OEngineToast("Welcome to Gin Rummy", Toast.LENGTH_SHORT);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

        System.out.println("has camera permission: " + OEnginePlugins.hasPermission(Manifest.permission.CAMERA));
        // The printed permission is taken from the request this call left on the game's shadow.
        OEnginePlugins.requestPermission(Manifest.permission.CAMERA);
        System.out.println("asked for: " + shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        // The grant is answered with request code 0, the code the game uses for its request.
        game.onRequestPermissionsResult(0, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});

        OEnginePlugins.OpenOEngineGallery(game);
        // The gallery picker is built from the intent the game just started.
        Activity gallery = OEnginePluginsTest.startPicker(game, OEngineGallary.class);
        File picked = new File(game.getCacheDir(), "picked.png");
        OEnginePluginsTest.writePng(picked, Color.GREEN);
        // The gallery result is delivered as a file Uri, which sends the copied PNG's path to
        // Unity.
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));

        OEnginePlugins.OpenOEngineCamera(game);
        Activity camera = OEnginePluginsTest.startPicker(game, SelmeNoCamera.class);
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        // The photo is written where the game asked the camera to save it; the result then needs
        // no data.
        OEnginePluginsTest.writePng(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.YELLOW);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);

        // No sharing app is registered in this run, so the printed toast shows what the game does
        // when no handler is found.
        OEnginePlugins.ShareFB("Gin!", "I won a hand of Gin Rummy");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

        // try-with-resources stops the server when the ad section ends, even if a step throws.
        try (AdServer server = new AdServer()) {
            // This answer has no config, so no minimum interval should hold back the second load.
            server.answer(200, "{\"type\":\"ads\",\"ads\":[{\"title\":\"Play more Gin\"}]}");
            BlockingQueue<Object> heard = new LinkedBlockingQueue<>();
            c client = new c(game);
            client.a(new c.a() {
                @Override
                public void a(h response) {
                    // The whole ads array is printed, not just one title.
                    heard.add("ads " + response.f());
                }

                @Override
                public void a(com.facebook.ads.internal.protocol.a error) {
                    heard.add("error " + error.a() + ": " + error.b());
                }
            });
            Map<String, String> params = new HashMap<>();
            params.put("CLIENT_REQUEST_ID", "lobby-banner");
            client.a(new b(f.NATIVE_250, params, null));
            // poll waits up to 10 seconds and prints null if the client never answers.
            System.out.println("ad client heard: " + heard.poll(10, TimeUnit.SECONDS));
            System.out.println("ad server got: " + server.lastParams());

            // With no active network, the second load should fail without any request reaching the
            // server, as AdRequestClientTest checks.
            shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            client.a(new b(f.NATIVE_250, params, null));
            System.out.println("ad client heard: " + heard.poll(10, TimeUnit.SECONDS));
        }
    }
}
