/*
 * Writes debug and error lines to android.util.Log. A null message is logged as the text "null",
 * and a Throwable is logged with its stack trace.
 */
package com.lorvirel.game.util

import android.util.Log

/**
 * 日志输出，写入 android.util.Log
 */
object Logger {
    @JvmStatic
    fun d(tag: String, message: String?) {
        Log.d(tag, message.toString())
    }

    @JvmStatic
    fun e(tag: String, message: String?) {
        Log.e(tag, message.toString())
    }

    fun e(tag: String, exception: Throwable) {
        Log.e(tag, exception.toString(), exception)
    }
}
