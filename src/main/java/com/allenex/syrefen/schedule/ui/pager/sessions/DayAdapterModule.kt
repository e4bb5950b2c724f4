/*
 * Binds each DayItem into a DayView: the large text is the day number, and the small label is
 * either the month name or the weekday name, chosen per item. All three formatters and the shared
 * Calendar work in GMT, so every label reads the same calendar day from a given Date. The calendar
 * is reused across binds, and its time is set just before each read.
 */
package com.allenex.syrefen.schedule.ui.pager.sessions

import android.content.Context
import android.view.ViewGroup
import com.allenex.syrefen.schedule.R
import com.minyushov.adapter.AdapterModule
import g.view.holder.ViewHolder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class DayAdapterModule(context: Context, clickAction: (DayItem, Int) -> Unit) :
	AdapterModule<ViewHolder<DayView>, DayItem>(clickAction) {

	/**
	 * Each formatter is pinned to GMT, so a Date at GMT midnight is not shifted to the previous or
	 * next day by the device time zone.
	 */
	private val dayDigitFormat = SimpleDateFormat(context.getString(R.string.dateformat_day), Locale.getDefault()).apply {
		timeZone = TimeZone.getTimeZone("GMT")
	}

	private val weekdayFormat = SimpleDateFormat(context.getString(R.string.dateformat_weekday), Locale.getDefault()).apply {
		timeZone = TimeZone.getTimeZone("GMT")
	}

	private val weekdayShortFormat =
		SimpleDateFormat(context.getString(R.string.dateformat_weekday_short), Locale.getDefault()).apply {
			timeZone = TimeZone.getTimeZone("GMT")
		}

	/**
	 * This is one instance shared by every bind, so the month label is only valid right after
	 * calendar.time is assigned.
	 */
	private val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"))

	// Same day means same item
	override fun areItemsTheSame(oldItem: DayItem, newItem: DayItem): Boolean {
		return oldItem.day == newItem.day
	}

	/**
	 * This relies on DayItem's own equals, so what counts as a content change depends on that
	 * type.
	 */
	override fun areContentsTheSame(oldItem: DayItem, newItem: DayItem): Boolean {
		return oldItem == newItem
	}

	override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(DayView(parent.context))

	override fun onBindViewHolder(holder: ViewHolder<DayView>, item: DayItem) {
		holder.view.apply {
			isSelected = item.isSelected

			dayDigitView.text = dayDigitFormat.format(item.day)

			// A month label is SHORT or LONG by isCompact; otherwise the weekday pattern is chosen
			// the same way.
			if (item.showMonth) {
				calendar.time = item.day
				dayNameView.text = calendar.getDisplayName(
					Calendar.MONTH,
					if (item.isCompact) Calendar.SHORT else Calendar.LONG,
					Locale.getDefault()
				)
			} else {
				val format = (if (item.isCompact) weekdayShortFormat else weekdayFormat)

				// Uppercasing with Locale.US keeps the case mapping fixed whatever the device
				// locale is.
				dayNameView.text = format.format(item.day).toUpperCase(Locale.US)
			}
		}
	}
}
