/*
 * Turns event start and end dates into display text through DateRangeFormat. It is built from
 * string resources: four range patterns, chosen by whether the dates share a day, month or year,
 * and day, month and year date formats in the device's default locale. A null result from the
 * formatter becomes an empty string.
 */
package com.allenex.syrefen.multievent.ui.common

import android.content.Context
import com.allenex.syrefen.multievent.R
import com.allenex.syrefen.multievent.data.Event
import com.allenex.syrefen.text.DateRangeFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal class DateRangeFormatter(context: Context) {
    private val formatter: DateRangeFormat

    init {
        formatter = DateRangeFormat(
                context.getString(R.string.rangeformat_same_day),
                context.getString(R.string.rangeformat_same_month),
                context.getString(R.string.rangeformat_same_year),
                context.getString(R.string.rangeformat_other_year),
                SimpleDateFormat(context.getString(R.string.rangeformat_day), Locale.getDefault()).apply {
                    // Each date format uses GMT, so the day, month and year shown don't shift with
                    // the device time zone.
                    this.timeZone = TimeZone.getTimeZone("GMT")
                },
                SimpleDateFormat(context.getString(R.string.rangeformat_month), Locale.getDefault()).apply {
                    this.timeZone = TimeZone.getTimeZone("GMT")
                },
                SimpleDateFormat(context.getString(R.string.rangeformat_year), Locale.getDefault()).apply {
                    this.timeZone = TimeZone.getTimeZone("GMT")
                }
        )
    }

    fun formatEvent(event: Event): CharSequence {
        return formatter.formatRange(event.startDate, event.endDate) ?: ""
    }

    fun formatRange(start: Date?, end: Date?): CharSequence {
        return formatter.formatRange(start, end) ?: ""
    }
}
