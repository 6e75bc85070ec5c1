/*
 * An activity called from Unity that opens an image picker with ACTION_GET_CONTENT. It copies the
 * picked image to oe_photo.jpg, then saves it again as temp/Image.png on external storage and
 * sends that path to OEngineNativeListener through CallbackOnPhotoPick. A cancel, an unmatched
 * request code or any failure sends the placeholder "oe_photo" instead. The activity has no layout
 * and calls finish once the result is handled.
 */
package com.lanvarix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OEngineGallary extends Activity {
    /**
     * Holds the copied image; onCreate places it on external storage when that is mounted,
     * otherwise in the app's files dir.
     */
    private File mFileTemp;

    /**
     * The only request code that onActivityResult handles.
     */
    public final int REQUEST_CODE_GALLERY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), "oe_photo.jpg");
        }
        else {
            mFileTemp = new File(getFilesDir(), "oe_photo.jpg");
        }

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The picker opens straight from onCreate, so each time the activity is created it
        // launches again.
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Placeholder sent whenever no saved path is available.
        String texturepath = "oe_photo";

        // A cancelled pick sends the placeholder and returns; if that throws, control falls
        // through to the final send.
        if(resultCode != RESULT_OK) {
            try {
                finish();
                UnityPlayer.UnitySendMessage("OEngineNativeListener", "CallbackOnPhotoPick", texturepath);
                return;
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
        else {
            switch(requestCode){
                case REQUEST_CODE_GALLERY:

                    try {
                        // Both streams are closed before decoding, so the copy is complete on disk
                        // when decodeFile reads it.
                        try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
                             FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp)) {
                            copyStream(inputStream, fileOutputStream);
                        }

                        String path = mFileTemp.getPath();
                        if(null == path || path.equals(""))
                        {
                            //can't find image path
                            finish();
                            UnityPlayer.UnitySendMessage("OEngineNativeListener", "CallbackOnPhotoPick", texturepath);
                            return;
                        }
                        // When decodeFile gives null, createBitmap throws and the catch below
                        // leaves the placeholder in place.
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        Bitmap newBitmap = Bitmap.createBitmap(bitmap);

                        // texturepath changes only after the PNG is written, so a failed save
                        // still sends the placeholder.
                        texturepath = SaveImage(newBitmap); //Save bitmap to a PNG file and get its path

                        finish();
                    }
                    catch(Exception e){
                        e.printStackTrace();

                        try {
                            finish();
                        }
                        catch(Exception ee){
                            ee.printStackTrace();
                        }
                    }

                    break;
            }
        }

        // Reached after success, after a caught failure, or for an unmatched request code.
        UnityPlayer.UnitySendMessage("OEngineNativeListener", "CallbackOnPhotoPick", texturepath);
    }

    /**
     * Writes the bitmap as PNG at quality 100 to temp/Image.png under external storage, deleting
     * an older file first so each pick replaces the previous one. Returns the directory path
     * joined with the file name.
     */
    private String SaveImage(Bitmap finalBitmap) {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/temp");
        myDir.mkdirs();

        String fname = "Image.png";
        File file = new File (myDir, fname);
        if (file.exists ()) file.delete ();

        try (FileOutputStream out = new FileOutputStream(file)) {
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();

        } catch (Exception e) {
            throw new RuntimeException(e); //the caller sends the placeholder, not a missing file
        }

        return myDir + "/" + fname;
    }

    /**
     * Copies 1 KB at a time until read returns -1; closing both streams is left to the caller.
     */
    public void copyStream(InputStream input, OutputStream output)throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1)
        {
            output.write(buffer, 0, bytesRead);
        }
    }
}
