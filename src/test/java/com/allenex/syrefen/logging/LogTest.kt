/*
 * Checks that each Log call reaches a registered LogListener with the matching android.util.Log
 * level and its format already applied. A throwable without a message arrives as an empty text. A
 * format that cannot be applied ("%q" is no valid conversion) arrives as an error line naming the
 * format and its remaining arguments, instead of throwing.
 */
package com.allenex.syrefen.logging

import org.junit.Assert.assertEquals
import org.junit.Test

class LogTest {
    @Test
    fun levelsReachListenersAsAndroidLevelsWithFormattedMessages() {
        val seen = mutableListOf<Pair<Int, String>>()
        Log.addListener(object : LogListener {
            override fun onUncaughtException(t: Thread, e: Throwable) = Unit
            override fun onLog(tag: String?, level: Int, message: String, throwable: Throwable?) {
                seen += level to message
            }
        })
        Log.verbose("t", "v %d", 1)
        Log.error("t", "e %s", "x")
        Log.error("t", RuntimeException())
        Log.warn("t", "bad %q", null, 2)
        assertEquals(
            listOf(
                android.util.Log.VERBOSE to "v 1",
                android.util.Log.ERROR to "e x",
                android.util.Log.ERROR to "",
                android.util.Log.WARN to "Error logging 'bad %q' with args [2]"
            ),
            seen
        )
    }
}
