/*
 * Connects Unity and the Android SDK wrappers through two RxJava PublishSubjects. Unity calls
 * SendUnityMessageToPlatform, which packs its arguments into a Message and emits it on
 * unityMessagePublisher, where wrappers filter by messageId. Wrappers answer through
 * sendAndroidMessageToUnity. The subscriber in init serializes each Message to JSON and hands it
 * to UnityPlayer.UnitySendMessage, targeting the GameObject "Data" and its method "OnMessage".
 * initialize should store the activity before Unity sends AWAKE, which starts SDK setup.
 */
package com.lorvirel.game

import android.app.Activity

import com.google.gson.annotations.SerializedName
import com.lorvirel.game.util.GsonUtil
import com.lorvirel.game.util.Logger
import com.unity3d.player.UnityPlayer

import io.reactivex.rxjava3.subjects.PublishSubject

import kotlin.jvm.JvmStatic

/**
 * 管理 Unity 与 Android 之间的通讯
 * - Unity 调用 Android 的接口
 * - Android 向 Unity 发送消息
 *
 */
object AndroidUnityBridge {
    private const val TAG = "Unity AndroidUnityBridge"

    /**
     * 消息的定义，用于发送消息给 Unity 侧的对象
     */
    data class Message(
        @SerializedName("MessageId")
        val messageId:Int,

        @SerializedName("Param1")
        val intParam1:Int = 0,
        @SerializedName("Param2")
        val intParam2:Int = 0,
        @SerializedName("Param3")
        val intParam3:Int = 0,


        @SerializedName("StringParam1")
        val strParam1:String = "",

        @SerializedName("StringParam2")
        val strParam2:String = "",
        @SerializedName("StringParam3")
        val strParam3:String = ""
    )

    // Unity 与安卓定义的消息类型
    const val PLATFORM_MESSAGE_QQLOGIN = 1
    const val PLATFORM_MESSAGE_QQLOGOUT = 2
    const val PLATFORM_MESSAGE_WECHATLOGIN = 3
    const val PLATFORM_MESSAGE_WECHATLOGOUT = 4
    const val PLATFORM_MESSAGE_WECHATNOINSTALLED = 5


    const val PLATFORM_MESSAGE_WECHATPAY = 21
    const val PLATFORM_MESSAGE_WECHATPAY_CALLBACK=22

    /**
     * ALIPAY carries the order string in strParam1, and ALIPAY_CALLBACK returns the result code in
     * intParam1.
     */
    const val PLATFORM_MESSAGE_ALIPAY = 23;
    const val PLATFORM_MESSAGE_ALIPAY_CALLBACK = 24


    const val PLATFORM_MESSAGE_AWAKE = 25

    /**
     * 广告转化的购买上报：strParam1 为 productId，intParam1 为金额
     */
    const val PLATFORM_MESSAGE_APP_CONVERT_PURCHASE = 26


    const val PLATFORM_MESSAGE_DOUYIN_LOGIN = 1000
    const val PLATFORM_MESSAGE_DOUYIN_LOGOUT = 1001;
    const val PLATFORM_MESSAGE_DOUYIN_RISK = 1002
    const val PLATFORM_MESSAGE_DOUYIN_PAY = 1003

    // MAIN ACTIVITY
    private var activityContext: Activity? = null

    /**
     * Read-only view of the stored activity; null until initialize is called.
     */
    val activity: Activity?
        get() = activityContext

    @JvmStatic
    fun initialize(activity: MainActivity?) {
        activityContext = activity
    }

    /**
     * 来自 Unity 的消息
     */
    val unityMessagePublisher: PublishSubject<Message> = PublishSubject.create()

    /**
     * 发向 Unity 的消息
     */
    private val androidMessagePublisher: PublishSubject<Message> = PublishSubject.create()

    /**
     * Android 向 Unity 发送消息
     */
    fun sendAndroidMessageToUnity(message: Message) {
        // Delivery is synchronous: no scheduler is set, so the init subscriber runs on the calling
        // thread, such as the Alipay worker thread.
        androidMessagePublisher.onNext(message)
    }

    /**
     * Unity 向 Android 发送消息
     */
    @JvmStatic
    fun SendUnityMessageToPlatform(messageId:Int, param1:Int, param2:Int, param3:Int, stringParam1:String, stringParam2:String, stringParam3:String) {
        Logger.d(TAG, "Send Unity message to Android, messageId = " + messageId + ", param1 = " + param1 + ", param2 = " + param2 + ", param3 = " + param3 + ", sstringParam1 = " + stringParam1+ ", stringParam2 = " + stringParam2+ ", stringParam3 = " + stringParam3)
        // A missing activity is only logged. The message is still emitted, and an AWAKE message
        // would then pass null to SDKInitializer.
        if (activityContext == null) {
            Logger.e(TAG, "mainActivity is null, message missed!!!")
        }
        // Emitted before the AWAKE check, so wrappers that subscribe during
        // SDKInitializer.initialize never see this AWAKE message, because a PublishSubject replays
        // nothing to late subscribers.
        unityMessagePublisher.onNext(Message(messageId, param1, param2, param3, stringParam1, stringParam2, stringParam3))
        // 初始化 Android SDKs
        if (messageId == PLATFORM_MESSAGE_AWAKE) {
            // Runs on every AWAKE message, not only the first.
            SDKInitializer.initialize(activityContext)
        }
    }

    private const val UNITY_BRIDGE_PROXY_METHOD = "OnMessage"
    private const val UNITY_BRIDGE_GAME_OBJECT = "Data"

    /**
     * Registered once, on first access to the object. JSON keys come from the SerializedName
     * annotations, e.g. a cancelled Alipay payment becomes
     * {"MessageId":24,"Param1":-2,"Param2":0,"Param3":0,"StringParam1":"",...}.
     */
    init {
        androidMessagePublisher.subscribe { message ->
            val messageJson = GsonUtil.toJson(message)
            Logger.d(TAG, "Send Android message to Unity, json = $messageJson");
            UnityPlayer.UnitySendMessage(UNITY_BRIDGE_GAME_OBJECT, UNITY_BRIDGE_PROXY_METHOD, messageJson)
            Logger.d(TAG, "发送到 Unity 完毕 Data OnMessage")
        }
    }
}
