/*
 * Starts the Unity player activity and then hands itself to AndroidUnityBridge.initialize.
 * Activity results go to the base class first and are then passed unchanged to
 * SDKInitializer.tencentQQOnActivityResult, which is how a QQ sign-in result returns.
 */
package com.lorvirel.game;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

/**
 * 游戏主 Activity：交给 AndroidUnityBridge，并把 QQ 登录的结果转发给 SDKInitializer
 */
public class MainActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidUnityBridge.initialize(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKInitializer.tencentQQOnActivityResult(requestCode, resultCode, data);
    }
}
