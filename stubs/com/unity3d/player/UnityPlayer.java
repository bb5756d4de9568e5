// Stand-in for Unity's UnityPlayer (the engine is not rebuilt): it logs each message that
// reaches Unity, under TAG, as "gameObject.method message".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static final String TAG = "UnityPlayer";

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        // Only logs, unlike Unity, which calls the named GameObject's method.
        Log.i(TAG, gameObject + "." + methodName + " " + message);
    }
}
