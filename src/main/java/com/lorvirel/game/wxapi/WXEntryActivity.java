/*
 * Receives WeChat's answer to a sign-in request. Each intent, from onCreate or onNewIntent, goes
 * to the shared TencentWechat.wechatApi, which calls back onReq or onResp. A successful SendAuth
 * answer hands its code to TencentWechat.getAccessToken, and any other answer is only logged. The
 * activity shows nothing and finishes after each answer, or at once when there is no API.
 */
package com.lorvirel.game.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorvirel.game.TencentWechat;
import com.lorvirel.game.util.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信登录的回调：微信把结果交给 <包名>.wxapi.WXEntryActivity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    protected static final String TAG = "Unity WXEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest intent when this instance is reused.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        IWXAPI api = TencentWechat.wechatApi;
        // An intent that WeChat did not send gets no onResp, so the activity finishes here.
        if (api == null || !api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // The instanceof test runs first, so a pay answer or any other type never reaches the
        // cast.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            TencentWechat.getAccessToken(((SendAuth.Resp) resp).code);
        } else {
            Logger.d(TAG, "WeChat answer, type = " + resp.getType() + ", errCode = " + resp.errCode + ", errStr = " + resp.errStr);
        }
        finish();
    }
}
