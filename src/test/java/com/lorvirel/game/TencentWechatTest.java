/*
 * Exercises WeChat sign-in, sign-out and payment against a local game server started for each
 * test, whose URL TencentWechat uses to exchange a sign-in code. WeChat's answers are fed straight
 * to the entry activities' onResp, skipping the SDK's intent check. Results are read from what
 * reached Unity or from the log. The payment test replaces TencentWechat.wechatApi with a proxy
 * that records the request.
 */
package com.lorvirel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvirel.game.wxapi.WXEntryActivity;
import com.lorvirel.game.wxapi.WXPayEntryActivity;
import com.lorvirel.server.GameServer;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TencentWechatTest {

    private static final String TAG = "Unity TencentWechat";

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and serverUrl points TencentWechat at that
        // server.
        server = GameServer.start(0);
        TencentWechat.serverUrl = GameServer.url(server);
        UnitySide.launch();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Hands WeChat's answer to the entry activity, as handleIntent does for an intent WeChat signed. */
    private static void answer(Class<? extends WXEntryActivity> entry, BaseResp resp) {
        WXEntryActivity activity = Robolectric.buildActivity(entry).create().get();
        activity.onResp(resp);
        // onResp must finish the activity whatever the answer was.
        assertTrue(activity.isFinishing());
    }

    private static SendAuth.Resp authAnswer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return resp;
    }

    @Test
    public void signInWithoutWechatThenAnswerReachesServerAndUnity() throws Exception {
        UnitySide.send(AndroidUnityBridge.PLATFORM_MESSAGE_WECHATLOGIN);
        // Here WeChat is not installed, so the sign-in request is answered with
        // PLATFORM_MESSAGE_WECHATNOINSTALLED and Param1 0.
        assertEquals(0, UnitySide.await(AndroidUnityBridge.PLATFORM_MESSAGE_WECHATNOINSTALLED).getInt("Param1"));

        answer(WXEntryActivity.class, authAnswer(BaseResp.ErrCode.ERR_OK, "c0de&1"));
        String json = UnitySide.await(AndroidUnityBridge.PLATFORM_MESSAGE_WECHATLOGIN).getString("StringParam1");
        // The server's JSON starts with the code exactly as sent, & included, followed by an
        // openId beginning with wx_.
        assertTrue(json, json.startsWith("{\"code\":\"c0de&1\",\"openId\":\"wx_"));
    }

    @Test
    public void refusedAnswerIsLoggedAndFailingServerAnswersError() throws Exception {
        // A cancelled answer (-2) is only logged and sends Unity nothing.
        answer(WXEntryActivity.class, authAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        UnitySide.awaitLog("Unity WXEntryActivity", "errCode = -2");
        assertTrue(UnitySide.messages(AndroidUnityBridge.PLATFORM_MESSAGE_WECHATLOGIN).isEmpty());

        // An empty code still reaches the server, which answers 400, and Unity then gets Param1 1.
        answer(WXEntryActivity.class, authAnswer(BaseResp.ErrCode.ERR_OK, ""));
        UnitySide.awaitLog(TAG, "服务器返回 400");
        assertEquals(1, UnitySide.await(AndroidUnityBridge.PLATFORM_MESSAGE_WECHATLOGIN).getInt("Param1"));

        // The clear makes await find only the answer to this third try, not the earlier 400
        // answer.
        ShadowLog.clear();
        // With the server stopped the request fails outright. Unity still gets Param1 1, and the
        // error is logged under TAG.
        server.stop(0);
        answer(WXEntryActivity.class, authAnswer(BaseResp.ErrCode.ERR_OK, "c1"));
        assertEquals(1, UnitySide.await(AndroidUnityBridge.PLATFORM_MESSAGE_WECHATLOGIN).getInt("Param1"));
        UnitySide.awaitLog(TAG, "获取票据错误");
    }

    @Test
    public void signOutAnswersUnity() throws Exception {
        UnitySide.send(AndroidUnityBridge.PLATFORM_MESSAGE_WECHATLOGOUT);
        UnitySide.await(AndroidUnityBridge.PLATFORM_MESSAGE_WECHATLOGOUT);
    }

    @Test
    public void payRequestGoesToTheSdkAndItsAnswerToUnity() throws Exception {
        List<BaseReq> sent = new ArrayList<>();
        // The proxy records each sendReq and answers true for any boolean method and null
        // otherwise, so every boolean check the wrapper makes on the API succeeds.
        TencentWechat.wechatApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? true : null;
                });
        // Param1 carries the timestamp, and StringParam1 to StringParam3 carry the prepay id, sign
        // and nonce, as the asserts below show.
        UnitySide.send(AndroidUnityBridge.PLATFORM_MESSAGE_WECHATPAY, 1765843200, "wx_prepay_1", "SIGN", "nonce1");

        PayReq req = (PayReq) sent.get(0);
        assertEquals("wx_prepay_1", req.prepayId);
        assertEquals("SIGN", req.sign);
        assertEquals("nonce1", req.nonceStr);
        assertEquals("1765843200", req.timeStamp);
        // packageValue is fixed and is not taken from the message.
        assertEquals("Sign=WXPay", req.packageValue);

        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answer(WXPayEntryActivity.class, resp);
        // A cancelled payment passes errCode -2 unchanged into Param1.
        assertEquals(-2, UnitySide.await(AndroidUnityBridge.PLATFORM_MESSAGE_WECHATPAY_CALLBACK).getInt("Param1"));
    }
}
