/*
 * Overrides only onResp, so intent handling is inherited. Every pay answer, whatever its errCode,
 * goes to Unity as PLATFORM_MESSAGE_WECHATPAY_CALLBACK with errCode in Param1, and then the
 * activity finishes.
 */
package com.lorvirel.game.wxapi;

import com.lorvirel.game.AndroidUnityBridge;
import com.lorvirel.game.util.Logger;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付的回调：errCode 0 成功，-2 取消，-1 失败，原样交给 Unity
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        Logger.d(TAG, "WeChat pay answer, errCode = " + resp.errCode);
        AndroidUnityBridge.INSTANCE.sendAndroidMessageToUnity(new AndroidUnityBridge.Message(
                AndroidUnityBridge.PLATFORM_MESSAGE_WECHATPAY_CALLBACK, resp.errCode, 0, 0, "", "", ""));
        finish();
    }
}
