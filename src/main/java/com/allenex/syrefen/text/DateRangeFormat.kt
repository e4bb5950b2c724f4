/*
 * Formats a date range and leaves out the parts both ends share. It reads day, month and year of
 * each end in GMT, then picks one of four pattern strings by how much matches. It fills that
 * pattern with pieces rendered by the day, month and year formats, so each pattern must expect
 * exactly that many string arguments.
 */
package com.allenex.syrefen.text

import java.text.Format
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * A date format for formatting ranges of dates for the UI
 */
class DateRangeFormat(
    private val sameDayFormat: String, private val sameMonthFormat: String, private val sameYearFormat: String,
    private val otherYearFormat: String, private val dayFormat: Format, private val monthFormat: Format, private val yearFormat: Format
) {

    private val calendar: Calendar

    init {
        // Ends are split into fields in GMT, so dates stored as GMT midnights keep their calendar
        // day whatever the device zone.
        val tz = TimeZone.getTimeZone("GMT")
        calendar = Calendar.getInstance(tz)
    }

    /**
     * Formats a date range.
     *
     * @param start Start date
     * @param end End date
     * @return Formatted date range.
     */
    fun formatRange(start: Date?, end: Date?): CharSequence? {

        if (start == null || end == null) return null

        calendar.time = start
        val sMonth = calendar.get(Calendar.MONTH)
        val sDay = calendar.get(Calendar.DAY_OF_MONTH)
        val sYear = calendar.get(Calendar.YEAR)

        calendar.time = end
        val eMonth = calendar.get(Calendar.MONTH)
        val eDay = calendar.get(Calendar.DAY_OF_MONTH)
        val eYear = calendar.get(Calendar.YEAR)

        return when {
            // Receives three arguments: day, month and year of the end.
            sDay == eDay && sMonth == eMonth && sYear == eYear ->
                String.format(sameDayFormat, dayFormat.format(end), monthFormat.format(end), yearFormat.format(end))
            // Receives four arguments, e.g. start day 3 and end day 5 share month and year: (3, 5,
            // month, year).
            sMonth == eMonth && sYear == eYear ->
                String.format(sameMonthFormat, dayFormat.format(start), dayFormat.format(end), monthFormat.format(end), yearFormat.format(end))
            // Receives five arguments: start day and month, then end day, month and year.
            sYear == eYear ->
                String.format(sameYearFormat, dayFormat.format(start), monthFormat.format(start), dayFormat.format(end), monthFormat.format(end),
                              yearFormat.format(end))
            else -> String.format(otherYearFormat, dayFormat.format(start), monthFormat.format(start), yearFormat.format(start),
                                  dayFormat.format(end), monthFormat.format(end), yearFormat.format(end))
        }
    }
}
