package com.allenex.syrefen.meetings.ui.details

import com.allenex.syrefen.auth.data.AuthRepository
import com.allenex.syrefen.db.sqldelight.Database
import com.allenex.syrefen.meetings.data.Meeting
import com.allenex.syrefen.meetings.data.MeetingsRepository
import com.allenex.syrefen.meetings.ui.MeetingAction
import com.allenex.syrefen.meetings.ui.attendeeName
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.Date

/**
 * A meeting with an attendee. A new invitation ([meetingId] null) takes a subject, a place and a
 * start time among the profile's free times (half-hour steps); an existing meeting can be confirmed
 * by the invited side and rejected (canceled) by either side while it is not canceled.
 */
class MeetingDetailsPresenter(val eventId: Long, val attendeeId: Long, val meetingId: Long?, val action: MeetingAction) :
    KoinComponent {

    interface View {
        fun showAttendee(name: String)
        fun showMeeting(meeting: Meeting, canConfirm: Boolean, canReject: Boolean)
        fun showTimes(times: List<Date>)
        fun showTime(time: Date)
        /** The invitation lacks its subject, place or time; nothing is sent. */
        fun showIncomplete()
        /** The profile has no free times to pick from. */
        fun showNoTimes()
        fun showError()
        fun close()
    }

    private val meetings: MeetingsRepository by inject()
    private val credentials: AuthRepository by inject()
    private val database: Database by inject()
    private val disposables = CompositeDisposable()
    private var view: View? = null
    private var profileId: Long? = null
    private var times = emptyList<Date>()
    private var time: Date? = null

    fun attach(view: View) {
        this.view = view
        disposables.add(credentials.getCurrentCredentials2(eventId).toSingle()
            .flatMap { me ->
                profileId = me.profileId
                val name = attendeeName(database, attendeeId)
                if (meetingId == null) meetings.getMeetingIntervals(me.profileId).toSingle(emptyList())
                    .map<Pair<String, Any>> { intervals -> name to intervals.flatMap { slots(it.start, it.end) }.distinct().sorted() }
                else meetings.refresh(eventId, me.profileId).onErrorComplete()
                    .andThen(meetings.getMeeting(meetingId).toSingle()).map<Pair<String, Any>> { name to it }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (name, data) ->
                view.showAttendee(name)
                if (data is Meeting) view.showMeeting(data, data.status == Meeting.Status.NEED_CONFIRMATION,
                    data.status != Meeting.Status.CANCELED && data.status != Meeting.Status.FINISHED)
                else @Suppress("UNCHECKED_CAST") (data as List<Date>).let { times = it }
            }, { view.showError() }))
    }

    /** Offers the free times to choose from, or tells there are none. */
    fun chooseTime() = if (times.isEmpty()) view?.showNoTimes() else view?.showTimes(times)

    fun onTimeChosen(index: Int) {
        time = times[index].also { view?.showTime(it) }
    }

    fun send(subject: String, location: String) {
        val profile = profileId ?: return
        val start = time
        if (subject.isBlank() || location.isBlank() || start == null) return view?.showIncomplete() ?: Unit
        run(meetings.invite(eventId, profile, attendeeId, subject.trim(), start, location.trim()))
    }

    fun confirm() = profileId?.let { run(meetings.confirm(eventId, it, meetingId!!)) }

    fun reject() = profileId?.let { run(meetings.reject(eventId, it, meetingId!!)) }

    fun detach() {
        disposables.clear()
        view = null
    }

    private fun run(request: Single<Meeting>) {
        disposables.add(request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view?.close() }, { view?.showError() }))
    }

    companion object {
        private const val SLOT_MILLIS = 30 * 60_000L

        /** The half-hour starts from [start] that leave a whole half hour before [end]. */
        fun slots(start: Date, end: Date): List<Date> =
            generateSequence(start.time) { it + SLOT_MILLIS }.takeWhile { it + SLOT_MILLIS <= end.time }.map(::Date).toList()
    }
}
