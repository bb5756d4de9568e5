/*
 * Reports sign-up and in-app purchase events from the game to the ByteDance conversion SDK.
 * Purchases arrive as messages from the Unity bridge, while reportRegister is called directly.
 * init needs a non-null Activity and sets up the SDK once, guarded by a synchronized method and a
 * volatile flag.
 */
package com.lorvirel.game

import android.app.Activity

import com.bytedance.ads.convert.BDConvert
import com.bytedance.ads.convert.event.ConvertReportHelper
import com.lorvirel.game.util.Logger

object AppConvertWrapper {

    private const val TAG = "Unity AppConvert"
    private const val PURCHASE_PRODUCT_TYPE = "IAP"
    private const val PURCHASE_QUANTITY = 1
    private const val PURCHASE_SUCCESS = true
    private const val PURCHASE_PAY_CHANNEL = "wechat"
    private const val PURCHASE_CURRENCY = "¥"

    @Volatile
    private var initialized = false

    /**
     * Runs on first access to the object, so purchase messages are only handled after some code
     * touches AppConvertWrapper.
     */
    init {
        AndroidUnityBridge.unityMessagePublisher
            .filter { it.messageId == AndroidUnityBridge.PLATFORM_MESSAGE_APP_CONVERT_PURCHASE }
            .subscribe(::reportPurchase)
    }

    @Synchronized
    fun init(activity: Activity?) {
        if (initialized) {
            Logger.d(TAG, "AppConvert already initialized")
            return
        }
        if (activity == null) {
            Logger.e(TAG, "AppConvert init failed, activity is null")
            return
        }
        // The flag is set only after this call returns, so an early return on a null activity lets
        // a later call try again.
        BDConvert.init(activity, activity)
        initialized = true
        Logger.d(TAG, "AppConvert initialized")
    }

    fun reportRegister(registerMethod: String) {
        if (registerMethod.isEmpty()) {
            Logger.e(TAG, "AppConvert register event ignored, register method is empty")
            return
        }
        ConvertReportHelper.onEventRegister(registerMethod, true)
        Logger.d(TAG, "AppConvert register event reported, method = $registerMethod")
    }

    private fun reportPurchase(message: AndroidUnityBridge.Message) {
        val productId = message.strParam1
        val amount = message.intParam1
        if (productId.isEmpty()) {
            Logger.e(TAG, "AppConvert purchase event ignored, productId is empty")
            return
        }
        // Zero and negative amounts are rejected. Only productId and amount come from the message;
        // every other purchase field is a fixed constant.
        if (amount <= 0) {
            Logger.e(TAG, "AppConvert purchase event ignored, amount must be greater than 0")
            return
        }

        ConvertReportHelper.onEventPurchase(
            PURCHASE_PRODUCT_TYPE,
            productId,
            productId,
            PURCHASE_QUANTITY,
            PURCHASE_PAY_CHANNEL,
            PURCHASE_CURRENCY,
            PURCHASE_SUCCESS,
            amount,
        )
        Logger.d(TAG, "AppConvert purchase event reported, productId = $productId, amount = $amount")
    }
}
