/*
 * Forwards push events to Unity: getInstance returns the single shared bridge, and
 * unitySendMessage passes a method name and one string to UnityPlayer.UnitySendMessage, always
 * addressed to GAME_OBJECT.
 */
package com.getui.sdk.unity;

import com.unity3d.player.UnityPlayer;

/**
 * Hands push events to the Unity game object GAME_OBJECT; each event name is a method of that
 * object taking one string.
 */
public class GTPushUnityBridge {

    public static final String GAME_OBJECT = "GTPushReceiver";

    private static final GTPushUnityBridge INSTANCE = new GTPushUnityBridge();

    public static GTPushUnityBridge getInstance() {
        return INSTANCE;
    }

    public void unitySendMessage(String method, String message) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, message);
    }
}
