/*
 * Connects QQ sign-in to Unity. On first access, the init block subscribes to the bridge's login
 * and logout messages. init(activity) must then supply the SDK instance and a weak activity
 * reference, or both actions take their failure branches. Login runs on the activity's UI thread
 * with one shared listener, which also receives results forwarded through onActivityResult. On
 * success, the token and open id are stored on the SDK first, then the answer is reshaped into six
 * keys and sent to Unity as text; an error sends 1 and a cancel sends 2.
 */
package com.lorvirel.game

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.lorvirel.game.AndroidUnityBridge.Message
import com.lorvirel.game.AndroidUnityBridge.PLATFORM_MESSAGE_QQLOGIN
import com.lorvirel.game.AndroidUnityBridge.PLATFORM_MESSAGE_QQLOGOUT
import com.lorvirel.game.util.Logger
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.json.JSONObject
import java.lang.ref.WeakReference

object TencentQQWrapper {
    private const val TAG = "Unity TencentQQ"
    private const val APP_ID = "YOUR_QQ_APP_ID"

    private var tencent: Tencent? = null
    /**
     * Weak so this object does not keep a finished activity alive; once it is collected, login
     * reports failure with 1 and logout skips the SDK call.
     */
    private var activityRef : WeakReference<Activity>? = null

    init {
        // 订阅 Unity 发来的消息
        AndroidUnityBridge.unityMessagePublisher
            .filter { it.messageId == PLATFORM_MESSAGE_QQLOGIN }
            .subscribe { login() }

        AndroidUnityBridge.unityMessagePublisher
            .filter { it.messageId == PLATFORM_MESSAGE_QQLOGOUT }
            .subscribe { logout() }
    }

    /**
     * Calling again replaces both the SDK instance and the activity reference; a null activity
     * leaves any earlier ones in place.
     */
    fun init(activity: Activity?) {
        if (activity != null) {
            Logger.d(TAG, "TencentQQ Init")
            tencent = Tencent.createInstance(APP_ID, activity.applicationContext)
            activityRef = WeakReference(activity)
        } else {
            Logger.d(TAG, "TencentQQ Init fail, activity is null")
        }
    }

    // 定义一个成员变量来持有第三方请求的回调
    private val loginCallback = object : IUiListener {
        // A result that is not JSON only logs, and a JSON object with no keys sends nothing, so in
        // both cases Unity gets no login message.
        override fun onComplete(obj: Any) {
            Logger.d(TAG, "onComplete: 登录成功")
            val res = obj as? JSONObject
            if (res != null) {
                if (res.length() > 0) {
                    Logger.d(TAG, "onComplete: 登录成功, 返回 JSON")
                    onLoginComplete(res)
                }
            } else {
                Logger.e(TAG, "onComplete: 登录成功但是返回不是Json格式")
            }
        }

        override fun onError(uiError: UiError) {
            Logger.d(TAG, "onError: 登录失败$uiError")
            AndroidUnityBridge.sendAndroidMessageToUnity(Message(PLATFORM_MESSAGE_QQLOGIN, 1))
        }

        override fun onCancel() {
            Logger.d(TAG, "onCancel: 登录取消")
            AndroidUnityBridge.sendAndroidMessageToUnity(Message(PLATFORM_MESSAGE_QQLOGIN, 2))
        }

        override fun onWarning(i: Int) {
            Logger.d(TAG, "onWaring$i")
        }
    }

    fun login() {
        Logger.d(TAG, "TencentQQ Login")
        if (Tencent.isPermissionNotGranted()) {
            Tencent.setIsPermissionGranted(true)
        }

        val activity = activityRef?.get()
        // Copied into a local val so the lambda captures a non-null value; a var property cannot
        // be smart-cast.
        val tencent = tencent
        if (activity != null && tencent != null) {
            // Posts the SDK call to the UI thread, whichever thread delivered the bridge message.
            activity.runOnUiThread {
                tencent.login(activity, "all", loginCallback)
            }
        } else {
            Logger.e(TAG, "TencentQQ Login fail, activity or tencent is null")
            AndroidUnityBridge.sendAndroidMessageToUnity(Message(PLATFORM_MESSAGE_QQLOGIN, 1))
        }
    }

    fun logout() {

        Logger.d(TAG, "TencentQQ Logout")
        if (Tencent.isPermissionNotGranted()) {
            Tencent.setIsPermissionGranted(true)
        }
        val activity = activityRef?.get()
        val tencent = tencent
        if (activity != null && tencent != null) {
            activity.runOnUiThread {
                tencent.logout(activity)
                // Sent only after the SDK call has run; the failure branch sends the same message,
                // so Unity is told of a logout either way.
                AndroidUnityBridge.sendAndroidMessageToUnity(Message(PLATFORM_MESSAGE_QQLOGOUT))
            }
        } else {
            Logger.e(TAG, "TencentQQ Logout fail, activity or tencent is null")
            AndroidUnityBridge.sendAndroidMessageToUnity(Message(PLATFORM_MESSAGE_QQLOGOUT))
        }
    }

    /**
     * JvmStatic lets Java callers use TencentQQWrapper.onActivityResult directly; results the SDK
     * returns through the activity reach loginCallback only through here.
     */
    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Tencent.onActivityResultData(requestCode, resultCode, data, loginCallback)
    }

    // 将 QQ 登录结果转换为统一的 JSON 格式
    private fun jsonWrapper(data: JSONObject?): JSONObject {
        val unityJson = JSONObject()
        try {
            // All seven reads come before any put, so a null input or any missing key throws and
            // leaves unityJson empty. This includes the three keys that are not copied: for
            // example, a response lacking pf yields {}.
            val token = data!!.getString("access_token")
            val expiresIn = data.getString("expires_in")
            val openId = data.getString("openid")
            val payToken = data.getString("pay_token")
            val pf = data.getString("pf")
            val pfkey = data.getString("pfkey")
            val expireTime = data.getString("expires_time")

            unityJson.put("token", token)
            unityJson.put("expiresIn", expiresIn)
            unityJson.put("openId", openId)
            unityJson.put("expiresTime", expireTime)
            unityJson.put("unionId", "")
            unityJson.put("refreshToken", "")

            return unityJson
        }
        catch (e: Exception) {
            Logger.e(TAG, "设置统一 JSON 失败")
        }

        return unityJson
    }


    private fun onLoginComplete(loginJson: JSONObject) {
        Logger.d(TAG, "onLoginComplete")

        // 登录成功后保存 AccessToken 和 OpenId
        initOpenIdAndToken(loginJson)
        val res = jsonWrapper(loginJson)
        AndroidUnityBridge.sendAndroidMessageToUnity(Message(PLATFORM_MESSAGE_QQLOGIN, strParam1 = res.toString()))
    }


    private fun initOpenIdAndToken(loginJson: JSONObject) {
        try {
            val accessToken = loginJson.getString("access_token")
            val expiresIn = loginJson.getString("expires_in")
            val openId = loginJson.getString("openid")
            // All three values must be non-empty; otherwise, or when a key is missing and
            // getString throws, the SDK's stored session is left unchanged.
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresIn) && !TextUtils.isEmpty(openId)) {
                tencent?.setAccessToken(accessToken, expiresIn)
                tencent?.setOpenId(openId)
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }
}
