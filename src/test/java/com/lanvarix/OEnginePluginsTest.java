/*
 * Drives the game's native plugins through Robolectric: a toast, permission checks, gallery and
 * camera pickers, and sharing. The static OEnginePlugins calls act on the OverrideUnityActivity
 * built before each test, as the permission request seen on shadowOf(game) shows. The game starts
 * a picker activity by intent; startPicker builds that activity from the intent, and receiveResult
 * plays the external app's answer back to it. What reaches Unity is read from log entries tagged
 * "Unity", and saved images are read back from external storage.
 */
package com.lanvarix;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OEnginePluginsTest {
    /**
     * Every picker outcome reaches Unity as this prefix followed by either a file path or the
     * placeholder "oe_photo".
     */
    private static final String PICKED = "OEngineNativeListener CallbackOnPhotoPick ";

    private OverrideUnityActivity game;

    @Before
    public void startGame() {
        // External storage is marked as mounted so the picker can write temp/Image.png.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        game = Robolectric.buildActivity(OverrideUnityActivity.class).setup().get();
    }

    private static List<String> unityMessages() {
        List<String> messages = ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).collect(Collectors.toList());
        // All logs are cleared, so the next call sees only messages sent after this one.
        ShadowLog.clear();
        return messages;
    }

    /** The picker that the game's last intent starts, as the system would start it. */
    static Activity startPicker(Activity game, Class<? extends Activity> picker) {
        // getNextStartedActivity consumes the game's last started intent, and setup takes the
        // picker through create, start and resume as the system would.
        return Robolectric.buildActivity(picker, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    static void writePng(File file, int color) throws Exception {
        // The image is a 4×4 bitmap in one colour, so a copy or a scaled version can be checked by
        // one pixel.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality argument.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Unity was sent the saved PNG's path, and the PNG is size×size in the given colour. */
    private static void assertSaved(int size, int color) {
        String path = Environment.getExternalStorageDirectory() + "/temp/Image.png";
        assertEquals(List.of(PICKED + path), unityMessages());
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(size, saved.getWidth());
        assertEquals(size, saved.getHeight());
        // The bottom-right pixel is checked, so for size 256 the scaled image must be filled to
        // its far corner.
        assertEquals(color, saved.getPixel(size - 1, size - 1));
    }

    @Test
    public void toastShowsTheMessage() {
        OEnginePlugins.OEngineToast("Your turn", Toast.LENGTH_LONG);
        assertEquals("Your turn", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionIsAskedOnlyWhenNotHeldAndTheAnswerGoesToUnity() {
        // The camera permission is granted up front, so no request should be sent.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(OEnginePlugins.hasPermission(Manifest.permission.CAMERA));
        OEnginePlugins.requestPermission(Manifest.permission.CAMERA);
        assertNull(shadowOf(game).getLastRequestedPermission());

        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertFalse(OEnginePlugins.hasPermission(storage[0]));
        OEnginePlugins.requestPermission(storage[0]);
        // The storage request must use request code 0.
        assertEquals(0, shadowOf(game).getLastRequestedPermission().requestCode);
        assertEquals(storage[0], shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);

        // Four results come in but only three messages are expected. A grant gives OnPermit, a
        // denial gives NotPermit, and empty arrays also give NotPermit. Request code 1 is ignored.
        game.onRequestPermissionsResult(0, storage, new int[] {PERMISSION_GRANTED});
        game.onRequestPermissionsResult(0, storage, new int[] {PERMISSION_DENIED});
        game.onRequestPermissionsResult(0, new String[0], new int[0]);
        game.onRequestPermissionsResult(1, storage, new int[] {PERMISSION_GRANTED});
        assertEquals(List.of("OEngineNativeListener OnPermit ", "OEngineNativeListener NotPermit ",
                "OEngineNativeListener NotPermit "), unityMessages());
    }

    @Test
    public void galleryCopiesThePickedImageToAPngOrSendsPlaceholderOnCancel() throws Exception {
        OEnginePlugins.OpenOEngineGallery(game);
        Activity gallery = startPicker(game, OEngineGallary.class);
        Intent asked = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        assertEquals("image/*", asked.getType());

        // The picked image is placed in the picker's cache directory and handed back as a file
        // Uri, standing for the gallery app's result.
        File picked = new File(gallery.getCacheDir(), "picked.png");
        writePng(picked, Color.RED);
        shadowOf(gallery).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertSaved(4, Color.RED);

        OEnginePlugins.OpenOEngineGallery(game);
        // The first picker's intent is reused for the second picker. A cancel with no data must
        // send the placeholder, not a path.
        shadowOf(startPicker(game, OEngineGallary.class)).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(PICKED + "oe_photo"), unityMessages());
    }

    @Test
    public void cameraScalesThePhotoTo256PngOrSendsPlaceholderOnCancel() throws Exception {
        OEnginePlugins.OpenOEngineCamera(game);
        Activity camera = startPicker(game, SelmeNoCamera.class);
        Intent asked = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());

        // The test writes the photo to the EXTRA_OUTPUT path the game supplied, as a camera app
        // would, and the result comes back with no data.
        writePng(new File(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.BLUE);
        shadowOf(camera).receiveResult(asked, Activity.RESULT_OK, null);
        // The 4×4 source must come out at 256×256.
        assertSaved(256, Color.BLUE);

        OEnginePlugins.OpenOEngineCamera(game);
        shadowOf(startPicker(game, SelmeNoCamera.class)).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(PICKED + "oe_photo"), unityMessages());
    }

    @Test
    public void shareSendsTheTextToTheFacebookActivityOrToastsWhenNoneIsInstalled() {
        // No activity yet handles a plain-text send, so the game is expected to toast instead of
        // starting one.
        OEnginePlugins.ShareFB("Gin!", "I won");
        assertEquals("Facebook not found !!", ShadowToast.getTextOfLatestToast());

        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new ActivityInfo();
        sharer.activityInfo.name = "com.example.facebook.ShareActivity";
        sharer.activityInfo.applicationInfo = new ApplicationInfo();
        sharer.activityInfo.applicationInfo.packageName = "com.example";
        // The fake sharer is registered as the only handler of a plain-text ACTION_SEND.
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), sharer);

        OEnginePlugins.ShareFB("Gin!", "I won");
        Intent sent = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(sharer.activityInfo.name, sent.getComponent().getClassName());
        assertEquals("Gin!", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("I won", sent.getStringExtra(Intent.EXTRA_TEXT));
        // Only the first share's toast is shown; a share that finds a handler shows none.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
