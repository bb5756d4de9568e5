/*
 * Starts the platform SDK wrappers and relays QQ activity results. The bridge calls initialize on
 * each AWAKE message and passes the possibly null activity to every wrapper's init. For
 * AlipayWrapper, that call is what registers its subscription.
 */
package com.lorvirel.game

import android.app.Activity
import android.content.Intent

import kotlin.jvm.JvmStatic

object SDKInitializer {
    fun initialize(activityContext: Activity?) {
        TencentQQWrapper.init(activityContext)
        TencentWechat.init(activityContext)
        AlipayWrapper.init(activityContext)
        AppConvertWrapper.init(activityContext)
    }

    /**
     * QQ SDK 的回调，用于 QQ 登录，MainActivity 需要通过此方法将结果转发给 TencentQQWrapper
     */
    @JvmStatic
    fun tencentQQOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        TencentQQWrapper.onActivityResult(requestCode, resultCode, data)
    }
}
