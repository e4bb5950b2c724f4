package com.allenex.syrefen

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Each thread gets its own Calendar because every call overwrites its fields.
 */
private val gmtCalendar = object : ThreadLocal<Calendar>() {
    override fun initialValue() = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
}

/**
 * Returns a day and 23:59 time. Accepts and returns dates in GMT timezone.
 */
fun Date.endOfDay(): Date {
    val calendar = gmtCalendar.get()
    calendar.time = this
    calendar[Calendar.HOUR_OF_DAY] = 23
    calendar[Calendar.MINUTE] = 59
    calendar[Calendar.SECOND] = 59
    // The end is 23:59:59.000, so the last 999 ms of the day fall after it.
    calendar[Calendar.MILLISECOND] = 0
    return calendar.time
}

/**
 * Returns a day and 0:00 time. Accepts and returns dates in GMT timezone.
 */
fun Date.startOfDay(): Date {
    val calendar = gmtCalendar.get()
    calendar.time = this
    calendar[Calendar.HOUR_OF_DAY] = 0
    calendar[Calendar.MINUTE] = 0
    calendar[Calendar.SECOND] = 0
    calendar[Calendar.MILLISECOND] = 0
    return calendar.time
}

/**
 * Find current day from list of days.
 */
fun List<Date>.currentDay(): Date? {
    // The day bounds are in GMT, not the device zone. Returns the first matching date, or null.
    val now = Date()
    val from = now.startOfDay()
    val to = now.endOfDay()
    for (day in this) {
        if (day >= from && day <= to) return day
    }
    return null
}
