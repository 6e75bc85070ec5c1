// Stand-in for Unity's player (the host engine, not rebuilt): only what the plug-in calls.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Writes what the game object would receive to the Android log, tag "Unity". */
    public static void UnitySendMessage(String gameObject, String method, String arg) {
        Log.i("Unity", gameObject + " " + method + " " + arg);
    }
}
