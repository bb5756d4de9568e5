/*
 * Runs Alipay payments requested from Unity and reports each outcome back. The init block
 * subscribes to incoming bridge messages, keeps ALIPAY ones and passes strParam1 as the order
 * string to pay. pay sends exactly one ALIPAY_CALLBACK per order.
 */
package com.lorvirel.game

import android.app.Activity
import android.text.TextUtils

import com.alipay.sdk.app.PayTask
import com.lorvirel.game.util.Logger

/**
 * 支付宝 SDK 控制
 *
 */
object AlipayWrapper {
    private const val TAG = "Unity Alipay"

    fun pay(orderInfo: String) {
        // payV2 is a blocking SDK call, so it runs on a fresh thread, and the callback message is
        // sent from that thread.
        Thread {
            val alipay = PayTask(AndroidUnityBridge.activity)
            val result = alipay.payV2(orderInfo, true)
            Logger.d(TAG, "Alipay pay, result:$result")
            Logger.d(TAG, result.get("resultStatus"))
            val resultStatus: String? = result.get ("resultStatus");
            // intParam1 carries the outcome: 0 (the default) for 9000, -2 for 6001, and -1 for any
            // other status, including a missing one.
            if (TextUtils.equals(resultStatus, "9000")) {
                Logger.d(TAG, "支付成功")
                AndroidUnityBridge.sendAndroidMessageToUnity(AndroidUnityBridge.Message(messageId = AndroidUnityBridge.PLATFORM_MESSAGE_ALIPAY_CALLBACK))
            } else if (TextUtils.equals(resultStatus, "6001")) {
                Logger.d(TAG, "用户取消")
                AndroidUnityBridge.sendAndroidMessageToUnity(AndroidUnityBridge.Message(messageId = AndroidUnityBridge.PLATFORM_MESSAGE_ALIPAY_CALLBACK, intParam1 = -2))
            } else {
                Logger.d(TAG, "其他错误，错误码：" + resultStatus);
                AndroidUnityBridge.sendAndroidMessageToUnity(AndroidUnityBridge.Message(messageId = AndroidUnityBridge.PLATFORM_MESSAGE_ALIPAY_CALLBACK, intParam1 = -1))
            }
        }.start()
    }

    init {
        AndroidUnityBridge.unityMessagePublisher
            .filter { message: AndroidUnityBridge.Message -> message.messageId == AndroidUnityBridge.PLATFORM_MESSAGE_ALIPAY }
            .map {
                Logger.d(TAG, "Alipay message: $it")
                it.strParam1
            }
            .subscribe {
                pay(it)
            }
    }

    /**
     * Only logs, but calling it forces the object's initialization, which registers the
     * subscription above; ALIPAY messages emitted before that are not replayed.
     */
    fun init(activity: Activity?) {
        // 只需要关联一次，让懒加载的逻辑生效即可
        Logger.d(TAG, "holder called")
    }
}
