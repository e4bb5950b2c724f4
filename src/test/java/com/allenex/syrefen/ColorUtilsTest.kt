package com.allenex.syrefen

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ColorUtilsTest {
    @Test
    fun parsesEachLengthAndFormatsAsArgb() {
        assertEquals("#FFFF0000", parse("#FF0000").toString())
        assertEquals("#80112233", parse("#80112233").toString())
        // short forms double each digit, alpha first in the four-digit form
        assertEquals("#FF00FF00", parse("#0F0").toString())
        assertEquals("#AABBCCDD", parse("ABCD").toString())
        // non-hex characters are stripped before the length is read
        assertEquals(parse("#00ff00"), parse("00 ff 00"))
    }

    @Test
    fun rejectsEmptyAndUnsupportedLengths() {
        assertNull(parse(null))
        assertNull(parse(""))
        assertNull(parse("#12345"))
        assertNull(ColorUtils.parse("#1"))
    }

    @Test
    fun withAlphaReplacesOnlyTheTopByte() {
        assertEquals(0x7F123456, withAlpha(0xFF123456.toInt(), 0.5f))
        assertEquals(0x00123456, ColorUtils.withAlpha(0x80123456.toInt(), 0f))
    }
}
