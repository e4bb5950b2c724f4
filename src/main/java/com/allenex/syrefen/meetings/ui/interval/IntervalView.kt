/*
 * Lets the user add one free interval to a single day. Two HH:mm fields are parsed as offsets from
 * the day's start and checked against the day's end. A valid interval is appended to the stored
 * intervals and the whole list is saved through the repository, after which the callbacks close
 * the screen. A bad entry or a failed save puts a message in the same label.
 */
package com.allenex.syrefen.meetings.ui.interval

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.allenex.syrefen.api.mobile.entities.MeetingInterval
import com.allenex.syrefen.meetings.R
import com.allenex.syrefen.meetings.data.MeetingsRepository
import com.allenex.syrefen.meetings.ui.formatMeetingTime
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A new free interval within [start]..[end] (a day): its start and end times (HH:mm, UTC). An end
 * not after the start, or a time outside the day, is refused; a saved interval joins the profile's
 * others.
 */
@SuppressLint("ViewConstructor")
class IntervalView(context: Context, private val eventId: Long, private val start: Date, private val end: Date,
                   private val callbacks: IntervalCallbacks) : LinearLayout(context), KoinComponent {

    private val meetings: MeetingsRepository by inject()
    private val disposables = CompositeDisposable()

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.meetings_interval_selection_view, this)
        findViewById<TextView>(R.id.meetingsIntervalDay).text = formatMeetingTime(start, "EEE d MMM")
        findViewById<View>(R.id.meetingsIntervalSave).setOnClickListener {
            save(findViewById<EditText>(R.id.meetingsIntervalStart).text.toString(),
                findViewById<EditText>(R.id.meetingsIntervalEnd).text.toString())
        }
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    private fun save(from: String, to: String) {
        // A null interval shows the wrong-interval message and returns without touching the
        // repository.
        val interval = interval(from, to) ?: return findViewById<TextView>(R.id.meetingsIntervalMessage)
            .setText(R.string.meetings_interval_wrong)
        // Reads the stored intervals (an empty list when nothing is stored), appends the new one
        // at the end and saves the whole list in one call.
        disposables.add(meetings.getMeetingIntervals(0).toSingle(emptyList())
            .flatMap { meetings.setMeetingIntervals(eventId, it + interval) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callbacks.close() }, { findViewById<TextView>(R.id.meetingsIntervalMessage).setText(R.string.meetings_error) }))
    }

    /** The interval of the day from [from] to [to], or null when it is not one within the day. */
    private fun interval(from: String, to: String): MeetingInterval? {
        // Parsing in UTC turns "09:00" into an offset of 32,400,000 ms, which is added to the
        // day's start. Non-lenient parsing refuses out-of-range values such as "25:00" or "24:00",
        // so an interval cannot end at the next midnight.
        val format = SimpleDateFormat("HH:mm", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC"); isLenient = false }
        return try {
            // Example: "09:00" to "10:30" gives day start plus 32,400,000 to plus 37,800,000 ms
            // and is accepted. An equal start and end, an end before the start, or an end past the
            // day's end gives null.
            MeetingInterval(Date(start.time + format.parse(from.trim())!!.time), Date(start.time + format.parse(to.trim())!!.time))
                .takeIf { it.start < it.end && it.end <= end }
        } catch (e: ParseException) {
            null
        }
    }
}
