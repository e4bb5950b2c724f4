/*
 * Parses hex color strings into Color, packs ARGB ints and swaps a color's alpha. parse keeps only
 * hex digits, reads the channels by digit count through the private rgb and argb packers, and
 * returns null for null or empty input. It also returns null after logging a warning for
 * unsupported lengths or an error for exceptions. ColorUtils forwards to these top-level
 * functions.
 */
package com.allenex.syrefen

import com.allenex.syrefen.logging.Log
import java.util.Locale

fun parse(value: String?): Color? {
    if (value.isNullOrEmpty()) return null
    try {
        // Removes every non-hex character, so "#ff8800" and "ff 88 00" both become "ff8800".
        val code = value.replace("[^a-fA-F0-9]*".toRegex(), "")
        val rgb = when (code.length) {
            // Short forms use one digit per channel and double it, so "F00" gives red 255,
            // not 15.
            3 -> rgb(
                code.substring(0, 1).toInt(16) * 17,
                code.substring(1, 2).toInt(16) * 17,
                code.substring(2, 3).toInt(16) * 17,
            )
            // Four digits read as alpha, red, green, blue, so "8F00" gives alpha 136 and red 255.
            4 -> argb(
                code.substring(0, 1).toInt(16) * 17,
                code.substring(1, 2).toInt(16) * 17,
                code.substring(2, 3).toInt(16) * 17,
                code.substring(3, 4).toInt(16) * 17,
            )
            6 -> rgb(
                code.substring(0, 2).toInt(16),
                code.substring(2, 4).toInt(16),
                code.substring(4, 6).toInt(16),
            )
            // Eight digits put alpha first, so "80FF0000" packs to 0x80FF0000, which is
            // half-transparent red.
            8 -> argb(
                code.substring(0, 2).toInt(16),
                code.substring(2, 4).toInt(16),
                code.substring(4, 6).toInt(16),
                code.substring(6, 8).toInt(16),
            )
            else -> null
        }
        return if (rgb == null) {
            Log.warn("Color", "Unsupported color format %s", null, value)
            null
        } else {
            Color(rgb)
        }
    } catch (e: Exception) {
        Log.error("Color", "Unable to parse color %s", e, value)
    }
    return null
}

fun formatArgb(argb: Int) = String.format(Locale.US, "#%08X", argb)

fun withAlpha(color: Int, alpha: Float): Int {
    // Keeps the RGB bits and puts alpha*255, truncated, in the top byte, so alpha 0.5 gives 127
    // (0x7F).
    return (color and 0x00ffffff) or ((alpha * 255).toInt() shl 24)
}

/**
 * -0x1000000 is 0xFF000000, so colors built by rgb are fully opaque.
 */
private fun rgb(red: Int, green: Int, blue: Int) =
    -0x1000000 or (red shl 16) or (green shl 8) or blue


private fun argb(alpha: Int, red: Int, green: Int, blue: Int) =
    (alpha shl 24) or (red shl 16) or (green shl 8) or blue

/** The same functions, for callers that name them as members of ColorUtils. */
object ColorUtils {
    fun parse(value: String?) = com.allenex.syrefen.parse(value)
    fun withAlpha(color: Int, alpha: Float) = com.allenex.syrefen.withAlpha(color, alpha)
}
