/*
 * When attached, loads the profile's free intervals, splits each one with
 * MeetingDetailsPresenter.slots, and lists the distinct times in ascending order as tappable rows.
 * A tap writes the time's milliseconds into the shared form bundle under MeetingDetailsScreen.TIME
 * and closes through the callbacks, so the caller reads the chosen time back from that bundle. The
 * load is disposed when the view leaves the window.
 */
package com.allenex.syrefen.meetings.ui.date

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.allenex.syrefen.meetings.R
import com.allenex.syrefen.meetings.data.MeetingsRepository
import com.allenex.syrefen.meetings.ui.details.MeetingDetailsPresenter
import com.allenex.syrefen.meetings.ui.formatMeetingTime
import com.allenex.syrefen.meetings.ui.interval.IntervalCallbacks
import com.allenex.syrefen.ui.meetings.MeetingDetailsScreen
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The half-hour starts within the profile's free times; the one tapped becomes the time of the
 * meeting's [form] and the screen closes. With no free times it says so.
 */
@SuppressLint("ViewConstructor")
class DateSelectionView(context: Context, private val eventId: Long, private val form: Bundle,
                        private val callbacks: IntervalCallbacks) : LinearLayout(context), KoinComponent {

    private val meetings: MeetingsRepository by inject()
    private val disposables = CompositeDisposable()

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.meeting_date_selection_view, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // getMeetingIntervals ignores the profile id and reads the current event. An absent result
        // becomes an empty list, which shows the no-free-times message. distinct merges a time
        // that overlapping intervals both produce, so two intervals that both yield 10:00 show one
        // row.
        disposables.add(meetings.getMeetingIntervals(0).toSingle(emptyList())
            .map { intervals -> intervals.flatMap { MeetingDetailsPresenter.slots(it.start, it.end) }.distinct().sorted() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ times ->
                val list = findViewById<LinearLayout>(R.id.meetingDateTimes)
                // Clearing first keeps the rows from doubling when the view is attached again.
                list.removeAllViews()
                if (times.isEmpty()) findViewById<TextView>(R.id.meetingDateMessage).setText(R.string.meetings_no_free_times)
                for (time in times) {
                    list.addView((LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, list, false) as TextView).apply {
                        text = formatMeetingTime(time)
                        setOnClickListener {
                            // The time is stored as epoch milliseconds in the caller's own Bundle
                            // object, so the caller sees it after close.
                            form.putLong(MeetingDetailsScreen.TIME, time.time)
                            callbacks.close()
                        }
                    })
                }
            }, { findViewById<TextView>(R.id.meetingDateMessage).setText(R.string.meetings_error) }))
    }

    /**
     * Clearing keeps a late result from touching the views after detach, and the
     * CompositeDisposable stays usable for the next attach.
     */
    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }
}
