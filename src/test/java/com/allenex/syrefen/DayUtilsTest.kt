/*
 * Tests the Date extensions startOfDay, endOfDay and currentDay against fixed GMT instants and the
 * current clock.
 */
package com.allenex.syrefen

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Date

class DayUtilsTest {
    private val day = 24 * 3600_000L
    private val noon = Date(18_000 * day + 12 * 3600_000L) // a GMT noon

    @Test
    fun dayBoundsAreInGmt() {
        assertEquals(Date(18_000 * day), noon.startOfDay())
        // The end is one second before the next midnight, not one millisecond.
        assertEquals(Date(18_001 * day - 1000), noon.endOfDay())
    }

    @Test
    fun currentDayPicksTodayOrNothing() {
        val now = System.currentTimeMillis()
        val today = Date(now)
        // Neighbours two days away cannot be today in any zone.
        assertEquals(today, listOf(Date(now - 2 * day), today, Date(now + 2 * day)).currentDay())
        assertNull(listOf(Date(now - 2 * day), Date(now + 2 * day)).currentDay())
    }
}
