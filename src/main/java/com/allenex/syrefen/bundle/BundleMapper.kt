/*
 * Converts a nullable string-keyed map into an Android Bundle, or returns null for a null map.
 */
package com.allenex.syrefen.bundle

import android.os.Bundle

object BundleMapper {

    @JvmStatic
    fun toBundle(map: Map<String, Any?>?): Bundle? {
        map ?: return null

        return Bundle().apply {
            // Only the listed scalar, String and CharSequence types are copied; null values and
            // other types are skipped. String is checked before CharSequence, so strings go
            // through putString.
            map.forEach { (key, value) ->
                when (value) {
                    is Byte -> putByte(key, value)
                    is Boolean -> putBoolean(key, value)
                    is Char -> putChar(key, value)
                    is String -> putString(key, value)
                    is CharSequence -> putCharSequence(key, value)
                    is Double -> putDouble(key, value)
                    is Float -> putFloat(key, value)
                    is Int -> putInt(key, value)
                    is Long -> putLong(key, value)
                    is Short -> putShort(key, value)
                }
            }
        }
    }
}
