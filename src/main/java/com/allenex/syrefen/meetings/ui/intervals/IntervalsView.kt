/*
 * Shows the profile's free intervals grouped under each UTC day of the event and lets the user add
 * or remove them. On attach it zips the event's dates with the stored intervals. It then fills one
 * container with a header row for each day, followed by that day's interval rows, and rebuilds
 * everything whenever a load finishes. Removing an interval saves the list without it and reloads
 * from the save's result. Adding goes through the callbacks to the interval screen, and Done calls
 * goForward.
 */
package com.allenex.syrefen.meetings.ui.intervals

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.allenex.syrefen.api.mobile.entities.MeetingInterval
import com.allenex.syrefen.meetings.R
import com.allenex.syrefen.meetings.data.MeetingsRepository
import com.allenex.syrefen.meetings.ui.MeetingsIntervalsViewFactory
import com.allenex.syrefen.meetings.ui.formatMeetingTime
import com.allenex.syrefen.multievent.data.EventsRepository
import com.allenex.syrefen.services.navigation.ScreenKey
import com.allenex.syrefen.ui.meetings.IntervalsScreenNavigator
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.Date

class IntervalsViewFactory : MeetingsIntervalsViewFactory {
    /** The settings belong to no meeting (0); [forward] is the screen that asked for them. */
    override fun create(context: Context, eventId: Long, forward: ScreenKey?): View =
        IntervalsView(context, eventId, IntervalsScreenNavigator(context, 0, forward))
}

/**
 * The profile's free times for meetings, day by day over the event's days (UTC): each day's
 * intervals with their remove buttons and the day's add button; Done leads on.
 */
@SuppressLint("ViewConstructor")
class IntervalsView(context: Context, private val eventId: Long, private val callbacks: IntervalsCallbacks) :
    LinearLayout(context), KoinComponent {

    private val meetings: MeetingsRepository by inject()
    private val events: EventsRepository by inject()
    private val disposables = CompositeDisposable()
    private val days: LinearLayout
    private val message: TextView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.meetings_intervals_settings_view, this)
        days = findViewById(R.id.meetingsIntervalsDays)
        message = findViewById(R.id.meetingsIntervalsMessage)
        findViewById<View>(R.id.meetingsIntervalsDone).setOnClickListener { callbacks.goForward() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Loads on every attach, so intervals added on the selection screen appear when this view
        // is attached again; nothing stored counts as an empty list.
        load(meetings.getMeetingIntervals(0).toSingle(emptyList()))
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    private fun load(intervals: Single<List<MeetingInterval>>) {
        // An event that is not stored makes toSingle fail, and a missing start or end date throws
        // in the zipper; both end in the error message instead of the list.
        disposables.add(events.getEvent(eventId).toSingle().zipWith(intervals) { event, list ->
            eventDays(event.startDate!!, event.endDate!!) to list
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (eventDays, list) -> show(eventDays, list) }, { message.setText(R.string.meetings_error) }))
    }

    private fun show(eventDays: List<Date>, intervals: List<MeetingInterval>) {
        // Clearing first makes each load a full rebuild, never an append.
        days.removeAllViews()
        val inflater = LayoutInflater.from(context)
        for (day in eventDays) {
            // A day spans 24 hours from its UTC midnight with an exclusive end. The same end is
            // both the limit passed to the add screen and the bound of the filter below.
            val end = Date(day.time + DAY_MILLIS)
            inflater.inflate(R.layout.meetings_intervals_settings_day_item_view, days, false).also {
                it.findViewById<TextView>(R.id.meetingsIntervalsDay).text = formatMeetingTime(day, "EEE d MMM")
                it.findViewById<View>(R.id.meetingsIntervalsAdd).setOnClickListener { callbacks.openIntervalSelection(eventId, day, end) }
                days.addView(it)
            }
            // An interval belongs to the day its start falls in, even if it ends later. Intervals
            // starting outside every event day are not shown but stay in the list, so a removal
            // keeps them.
            for (interval in intervals.filter { it.start >= day && it.start < end }) {
                inflater.inflate(R.layout.meetings_intervals_settings_item_view, days, false).also {
                    it.findViewById<TextView>(R.id.meetingsIntervalTime).text =
                        "${formatMeetingTime(interval.start, "HH:mm")}–${formatMeetingTime(interval.end, "HH:mm")}"
                    it.findViewById<View>(R.id.meetingsIntervalRemove).setOnClickListener {
                        // Saves the list captured at this render minus this interval; minus drops
                        // only the first equal element. The save's result feeds load, so the
                        // screen shows the returned list.
                        load(meetings.setMeetingIntervals(eventId, intervals - interval))
                    }
                    days.addView(it)
                }
            }
        }
    }

    companion object {
        /**
         * One UTC day in milliseconds, 86,400,000. eventDays steps by it from the start's UTC
         * midnight while below the end. A start at 10:00 on day one and an end at 09:00 on day
         * three give the midnights of days one to three. An end exactly at a midnight leaves that
         * day out, and an end before the start gives no days.
         */
        private const val DAY_MILLIS = 24 * 60 * 60_000L

        /** The UTC days from the one of [start] to the one of [end]. */
        fun eventDays(start: Date, end: Date): List<Date> =
            generateSequence(start.time - start.time % DAY_MILLIS) { it + DAY_MILLIS }.takeWhile { it < end.time }.map(::Date).toList()
    }
}
