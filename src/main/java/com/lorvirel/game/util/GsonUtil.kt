/*
 * One shared Gson instance turns any object, or null, into a JSON string.
 */
package com.lorvirel.game.util

import com.google.gson.Gson

/**
 * JSON 序列化，键名取自 @SerializedName
 */
object GsonUtil {
    private val gson = Gson()

    fun toJson(obj: Any?): String = gson.toJson(obj)
}
