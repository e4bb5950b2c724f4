/*
 * Chooses one of four formats for a chat timestamp by its distance from now and by calendar
 * fields. It reads them from the shared nowTime and thenTime calendars.
 */
package com.allenex.syrefen.text

import android.text.format.DateUtils
import java.text.Format
import java.util.Calendar.DAY_OF_WEEK
import java.util.Calendar.YEAR
import java.util.Date
import kotlin.math.abs

class ChatDateFormatter(
    private val todayFormat: Format,
    private val yesterdayFormat: Format,
    private val otherDayFormat: Format,
    private val otherYearFormat: Format
) {

    /**
     * The shared `nowTime` and `thenTime` calendars are set and then read here while holding the lock on `nowTime`.
     */
    @Synchronized
    fun format(date: Date): CharSequence {

        val time = date.time
        val now = System.currentTimeMillis()

        // abs makes a timestamp in the future fall into the same buckets as one equally far in the
        // past.
        val diff = abs(now - time)

        // @Synchronized only locks this formatter; locking nowTime also serializes other users of
        // the shared calendars.
        val formatted = synchronized(nowTime) {
            nowTime.timeInMillis = now
            thenTime.timeInMillis = time

            when {
                // Both tests are needed: 23:00 against 01:00 is 2 hours apart but on different
                // weekdays, so it falls to the yesterday format.
                diff < DateUtils.DAY_IN_MILLIS && nowTime.get(DAY_OF_WEEK) == thenTime.get(DAY_OF_WEEK) -> todayFormat.format(date)
                diff < 2 * DateUtils.DAY_IN_MILLIS -> yesterdayFormat.format(date)
                // Only reached when at least 48 hours apart.
                nowTime.get(YEAR) != thenTime.get(YEAR) -> otherYearFormat.format(date)
                else -> otherDayFormat.format(date)
            }
        }

        return formatted
    }
}
