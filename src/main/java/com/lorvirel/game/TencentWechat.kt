/*
 * Connects WeChat sign-in, logout, install check and payment to Unity through bridge messages that
 * the object subscribes to on first access. init(activity) must create wechatApi first; otherwise
 * login reports the app as not installed and pay does nothing. Login only sends the authorization
 * request. getAccessToken is the separate step that exchanges a code with serverUrl on a
 * background thread, then forwards the server's JSON to Unity as the login message, or sends 1 on
 * failure.
 */
package com.lorvirel.game

import android.app.Activity
import com.lorvirel.game.AndroidUnityBridge.Message
import com.lorvirel.game.AndroidUnityBridge.PLATFORM_MESSAGE_WECHATLOGIN
import com.lorvirel.game.AndroidUnityBridge.PLATFORM_MESSAGE_WECHATLOGOUT
import com.lorvirel.game.AndroidUnityBridge.PLATFORM_MESSAGE_WECHATNOINSTALLED
import com.lorvirel.game.AndroidUnityBridge.PLATFORM_MESSAGE_WECHATPAY
import com.lorvirel.game.util.Logger
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

object TencentWechat {
    private const val TAG = "Unity TencentWechat"
    private const val APP_ID = "YOUR_WECHAT_APP_ID"

    /**
     * Exposed as a plain Java field so other classes share this API instance; it stays null until
     * init runs.
     */
    @JvmField
    var wechatApi: IWXAPI? = null

    /**
     * The game server that exchanges a WeChat code for the sign-in answer.
     */
    @JvmField
    var serverUrl = "https://game-server.example"

    init {
        AndroidUnityBridge.unityMessagePublisher
            .filter { it.messageId == PLATFORM_MESSAGE_WECHATLOGIN }.subscribe { login() }

        AndroidUnityBridge.unityMessagePublisher
            .filter { it.messageId == PLATFORM_MESSAGE_WECHATLOGOUT }.subscribe { logout() }

        AndroidUnityBridge.unityMessagePublisher
            .filter { it.messageId == PLATFORM_MESSAGE_WECHATNOINSTALLED }.subscribe { checkWechatInstalled() }

        AndroidUnityBridge.unityMessagePublisher
            .filter { it.messageId == PLATFORM_MESSAGE_WECHATPAY }.subscribe { message ->
                val timestamp = message.intParam1.toString()
                // Unity sends the timestamp as an int, plus three strings in the order prepay id,
                // sign, nonce; pay takes them with nonce first.
                val payId = message.strParam1
                val sign = message.strParam2
                val nonce = message.strParam3

                Logger.d(TAG, "Wechat Pay: payId = $payId, sign = $sign, nonce = $nonce, timeStamp = $timestamp")

                pay(nonce, payId, sign, timestamp)
            }
    }

    /**
     * Calling again replaces wechatApi with a freshly registered instance; the activity is passed
     * on as given, even when null.
     */
    fun init(activity: Activity?) {
        //初始化
        wechatApi = WXAPIFactory.createWXAPI(activity, APP_ID, true)?.apply {
            registerApp(APP_ID)
        }

    }

    internal fun login() {
        Logger.d(TAG, "Login")
        // A missing API and a missing WeChat app are both reported as not installed, with no
        // value, unlike checkWechatInstalled, which sends 1 or 0.
        if (wechatApi != null && wechatApi!!.isWXAppInstalled) {
            // 发送 API
            wechatApi?.let {
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "wechat_huan_game"
                it.sendReq(req)
            }
            Logger.d(TAG, "发送 API 到微信")
        }
        else {
            Logger.d(TAG, "微信未安装")
            AndroidUnityBridge.sendAndroidMessageToUnity(Message(PLATFORM_MESSAGE_WECHATNOINSTALLED))
        }
    }

    internal fun logout() {
        Logger.d(TAG, "Logout")
        // Only notifies Unity; no WeChat SDK call is made.
        AndroidUnityBridge.sendAndroidMessageToUnity(Message(PLATFORM_MESSAGE_WECHATLOGOUT))
    }

    internal fun pay(nonceStr: String?, prepayId: String?, sign: String?, timestamp: String?) {
        Logger.d(TAG, "Pay")

        val request = PayReq()
        request.appId = APP_ID
        request.partnerId = "YOUR_WECHAT_PARTNER_ID" // 微信商户号
        request.prepayId = prepayId
        // Fixed for every pay request; only prepay id, nonce, timestamp and sign vary between
        // calls.
        request.packageValue = "Sign=WXPay"
        request.nonceStr = nonceStr
        request.timeStamp = timestamp
        request.sign = sign

        // With no API the request is dropped and Unity gets no reply from this method.
        wechatApi?.sendReq(request)
    }

    internal fun checkWechatInstalled() {
        val installed = if (wechatApi != null && wechatApi!!.isWXAppInstalled) {
            Logger.d(TAG, "微信有安装")
            1
        } else {
            Logger.d(TAG, "微信未安装")
            0
        }
        AndroidUnityBridge.sendAndroidMessageToUnity(Message(PLATFORM_MESSAGE_WECHATNOINSTALLED, installed))
        Logger.d(TAG, "微信安装信息，发送到 Unity")
    }

    @JvmStatic
    fun getAccessToken(wechatCode: String) {
        Logger.d(TAG, "开始获取 AccessToken")

        // Runs on a new thread for each call because Android forbids network I/O on the main
        // thread.
        Thread {
            try {
                // The code is URL-encoded, so a code such as a+b travels as a%2Bb; serverUrl is
                // read when the thread runs, not when getAccessToken is called.
                val url = URL("$serverUrl/api/login/wechat?code=" + URLEncoder.encode(wechatCode, "UTF-8"))

                with(url.openConnection() as HttpURLConnection) {
                    requestMethod = "GET"
                    connectTimeout = 5000
                    readTimeout = 5000
                    // On a non-200 response or an exception, Unity gets 3 with error code 1, as QQ's
                    // login answers 1 with 1.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        val reader = inputStream.bufferedReader()
                        val response = reader.use { it.readText() } // use 保证出现异常时 IO 流也能关闭
                        // Parsing before sending means Unity receives only well-formed JSON text
                        // in strParam1; a body that does not parse throws here.
                        val json = JSONObject(response)
                        Logger.d(TAG, "获取 json 成功")
                        AndroidUnityBridge.sendAndroidMessageToUnity(
                            Message(
                                messageId = PLATFORM_MESSAGE_WECHATLOGIN,
                                strParam1 = json.toString()
                            )
                        )
                    } else {
                        Logger.e(TAG, "GetAccessToken: 服务器返回 $responseCode")
                        AndroidUnityBridge.sendAndroidMessageToUnity(Message(PLATFORM_MESSAGE_WECHATLOGIN, 1))
                    }
                }
            } catch (e: Exception) {
                Logger.d(TAG, "GetAccessToken: 获取票据错误$e")
                AndroidUnityBridge.sendAndroidMessageToUnity(Message(PLATFORM_MESSAGE_WECHATLOGIN, 1))
            }
        }.start()
    }
}
