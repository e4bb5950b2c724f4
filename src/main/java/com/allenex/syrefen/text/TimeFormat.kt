/*
 * A DateFormat that hands each format and parse call to a 12-hour or 24-hour SimpleDateFormat. The
 * choice is made at each call from the system 24-hour setting, so changing that setting takes
 * effect without building a new instance. Both patterns come from string resources given by id.
 */
package com.allenex.syrefen.text

import android.content.Context
import java.text.DateFormat
import java.text.FieldPosition
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A [DateFormat] which formats date time according to the system settings and the current locale.
 */
class TimeFormat(
    private val context: Context,
    pattern12Id: Int,
    pattern24Id: Int
) : DateFormat() {

    private val format12: DateFormat
    private val format24: DateFormat

    init {
        // The base DateFormat starts with no calendar, and its own getters and setters rely on
        // one.
        setCalendar(Calendar.getInstance())

        // The 12-hour pattern uses US symbols such as AM/PM, while the 24-hour pattern uses the
        // device locale.
        format12 = SimpleDateFormat(context.getString(pattern12Id), Locale.US)
        format24 = SimpleDateFormat(context.getString(pattern24Id), Locale.getDefault())
    }

    private fun currentFormat() = if (android.text.format.DateFormat.is24HourFormat(context)) format24 else format12

    override fun format(date: Date, toAppendTo: StringBuffer, fieldPosition: FieldPosition): StringBuffer =
        currentFormat().format(date, toAppendTo, fieldPosition)

    override fun parse(source: String, pos: ParsePosition) = currentFormat().parse(source, pos)

    override fun setTimeZone(zone: TimeZone) {
        // Both delegates get the zone, so switching the 24-hour setting keeps the zone.
        format12.timeZone = zone
        format24.timeZone = zone
    }
}
