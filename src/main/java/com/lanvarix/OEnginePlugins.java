/*
 * Static entry points called from Unity: they show a toast, request and check runtime permissions,
 * open the gallery and camera activities, and share text through an installed app whose activity
 * name contains "facebook". Permission requests use request code 0, which OverrideUnityActivity
 * turns into OnPermit or NotPermit messages. All methods except the two launchers use
 * UnityPlayer.currentActivity; the launchers use the activity passed to them.
 */
package com.lanvarix;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.util.List;

public class OEnginePlugins {

    /**
     * duration goes straight to Toast, which expects LENGTH_SHORT or LENGTH_LONG.
     */
    public static void OEngineToast(String msj, int duration){
        Toast.makeText(UnityPlayer.currentActivity.getApplicationContext(), msj, duration).show();
    }

    public static void requestPermission(String permissionName){
        // The prompt is skipped when the permission is already granted; code 0 is the code
        // OverrideUnityActivity checks.
        if(!hasPermission(permissionName)){
            UnityPlayer.currentActivity.requestPermissions(new String[]{permissionName},0);
        }
    }

    public static boolean hasPermission(String permissionName){
        // Before Android M, permissions are granted at install, so this returns true without
        // checking.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;
        }
        return UnityPlayer.currentActivity.getApplicationContext().checkCallingOrSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED;
    }

    public static void OpenOEngineGallery(Activity activity){
        Intent openGallery = new Intent(activity, OEngineGallary.class);
        activity.startActivity(openGallery);
    }

    public static void OpenOEngineCamera(Activity activity){
        Intent openCamera = new Intent(activity, SelmeNoCamera.class);
        activity.startActivity(openCamera);
    }

    public static void ShareFB(String title, String info){
        boolean found = false;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");

        share.putExtra(Intent.EXTRA_SUBJECT, title);
        share.putExtra(Intent.EXTRA_TEXT, info);

        PackageManager pm = UnityPlayer.currentActivity.getApplicationContext().getPackageManager();
        List<ResolveInfo> resInfos = pm.queryIntentActivities(share, 0);

        // The first matching activity wins: the intent is made explicit to that activity and
        // started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is set.
        for (ResolveInfo info_i : resInfos) {
            if(info_i.activityInfo.name.contains("facebook"))
            {
                ActivityInfo activityInfo = info_i.activityInfo;
                ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName,
                        activityInfo.name);
                share.addCategory(Intent.CATEGORY_LAUNCHER);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                share.setComponent(name);
                UnityPlayer.currentActivity.getApplicationContext().startActivity(share);
                found = true;
                break;
            }
        }

        // Shown only when no resolved activity name contained "facebook".
        if (!found)
            Toast.makeText(UnityPlayer.currentActivity.getApplicationContext(), "Facebook not found !!", 2).show();
    }
}
