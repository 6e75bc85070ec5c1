/*
 * An activity called from Unity that asks a camera app to write a photo to oe_photo.jpg. It scales
 * the photo to 256×256, saves it as temp/Image.png on external storage and sends that path to
 * OEngineNativeListener through CallbackOnPhotoPick. A cancel, a missing camera app or a failure
 * sends the placeholder "oe_photo".
 */
package com.lanvarix;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SelmeNoCamera extends Activity {
    /**
     * The file the camera app is asked to write; it is also the file decoded after capture.
     */
    private File mFileTemp;

    /**
     * The only request code that onActivityResult processes.
     */
    public final int REQUEST_CODE_TAKE_PICTURE = 2;
    public final String TEMP_PHOTO_FILE_NAME = "oe_photo.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        }
        else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }

        try {
            Uri mImageCaptureUri = null;
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                mImageCaptureUri = Uri.fromFile(mFileTemp);
            }

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // When external storage is not mounted, EXTRA_OUTPUT is set to null.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        }
        catch (ActivityNotFoundException e) {
            e.printStackTrace();
            finish();
            UnityPlayer.UnitySendMessage("OEngineNativeListener", "CallbackOnPhotoPick", "oe_photo");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String texturepath = "oe_photo";

        try{

            // A cancelled capture sends the placeholder and returns, so the final send is skipped.
            if(resultCode != RESULT_OK) {
                finish();
                UnityPlayer.UnitySendMessage("OEngineNativeListener", "CallbackOnPhotoPick", texturepath);
                return;
            }
            else if(requestCode == REQUEST_CODE_TAKE_PICTURE){
                String path = mFileTemp.getPath();
                // This branch finishes without sending any message to Unity.
                if(null == path || path.equals(""))
                {
                    //can't find image path
                    finish();
                    return;
                }
                //scaled to 256x256
                Bitmap bitmap = BitmapFactory.decodeFile(path);

                int newHeight = 256;
                int newWidth = 256;

                // With filter false, no smoothing is applied and the aspect ratio is dropped; for
                // example, a 4000×3000 photo becomes a stretched 256×256. A null decode makes this
                // call throw.
                bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);

                texturepath = SaveImage(bitmap); //Save bitmap to a PNG file and get its path

                finish();
            }
        }
        catch(Exception e){
            e.printStackTrace();
            finish();
        }


        // Sends the saved path on success, or the placeholder after a failure or for any other
        // request code.
        UnityPlayer.UnitySendMessage("OEngineNativeListener", "CallbackOnPhotoPick", texturepath);
    }

    /**
     * Writes the bitmap as PNG at quality 100 to temp/Image.png under external storage, deleting
     * any older file first. Returns the directory path joined with the file name.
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
     * Copies 1 KB at a time until read returns -1; the caller closes both streams.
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
