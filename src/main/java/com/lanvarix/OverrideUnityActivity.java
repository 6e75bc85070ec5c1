/*
 * A Unity main activity that forwards the result of permission request code 0, sent by
 * OEnginePlugins.requestPermission, to OEngineNativeListener as OnPermit or NotPermit.
 */
package com.lanvarix;

import android.content.pm.PackageManager;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class OverrideUnityActivity extends UnityPlayerActivity
{
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults){
        if(requestCode == 0){
            // Only the first permission is checked; an empty result, as when the dialog is
            // interrupted, counts as denied.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                UnityPlayer.UnitySendMessage("OEngineNativeListener", "OnPermit", "");
            }
            else {
                UnityPlayer.UnitySendMessage("OEngineNativeListener", "NotPermit", "");
            }
        }
    }
}
