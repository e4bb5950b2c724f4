package com.allenex.syrefen.meetings.ui.details

import android.os.Bundle
import com.allenex.syrefen.auth.data.AuthRepository
import com.allenex.syrefen.db.sqldelight.Database
import com.allenex.syrefen.meetings.data.Meeting
import com.allenex.syrefen.meetings.data.MeetingsRepository
import com.allenex.syrefen.meetings.ui.MeetingAction
import com.allenex.syrefen.meetings.ui.attendeeName
import com.allenex.syrefen.ui.meetings.MeetingDetailsScreen.Companion.LOCATION
import com.allenex.syrefen.ui.meetings.MeetingDetailsScreen.Companion.SUBJECT
import com.allenex.syrefen.ui.meetings.MeetingDetailsScreen.Companion.TIME
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.Date

/**
 * A meeting with an attendee. A new invitation ([meetingId] null) takes a subject, a start time
 * among the profile's free times and a place, chosen on their own screens into the meeting's
 * [form]; an existing meeting can be confirmed by the invited side and rejected (canceled) by
 * either side while it is not canceled.
 */
class MeetingDetailsPresenter(val eventId: Long, val attendeeId: Long, val meetingId: Long?, val action: MeetingAction,
                              private val callbacks: MeetingDetailsCallbacks, private val form: Bundle) : KoinComponent {

    interface View {
        fun showAttendee(name: String)
        fun showMeeting(meeting: Meeting, canConfirm: Boolean, canReject: Boolean)
        fun showForm(subject: String?, time: Date?, location: String?)
        /** The invitation lacks its subject, place or time; nothing is sent. */
        fun showIncomplete()
        fun showError()
    }

    private val meetings: MeetingsRepository by inject()
    private val credentials: AuthRepository by inject()
    private val database: Database by inject()
    private val disposables = CompositeDisposable()
    private var view: View? = null
    private var profileId: Long? = null

    fun attach(view: View) {
        this.view = view
        if (meetingId == null) view.showForm(form.getString(SUBJECT), form.time(), form.getString(LOCATION))
        disposables.add(credentials.getCurrentCredentials2(eventId).toSingle()
            .flatMap { me ->
                profileId = me.profileId
                val name = attendeeName(database, attendeeId)
                if (meetingId == null) Single.just<Pair<String, Meeting?>>(name to null)
                else meetings.refresh(eventId, me.profileId).onErrorComplete()
                    .andThen(meetings.getMeeting(meetingId).toSingle()).map<Pair<String, Meeting?>> { name to it }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (name, meeting) ->
                view.showAttendee(name)
                if (meeting != null) view.showMeeting(meeting, meeting.status == Meeting.Status.NEED_CONFIRMATION,
                    meeting.status != Meeting.Status.CANCELED && meeting.status != Meeting.Status.FINISHED)
            }, { view.showError() }))
    }

    /** Keeps the subject typed so far and opens the time, or the place, selection. */
    fun chooseTime(subject: String) {
        form.putString(SUBJECT, subject)
        callbacks.openDateSelection(eventId, 0)
    }

    fun chooseLocation(subject: String) {
        form.putString(SUBJECT, subject)
        callbacks.openLocationsSelection(eventId, 0)
    }

    fun send(subject: String) {
        val profile = profileId ?: return
        val start = form.time()
        val location = form.getString(LOCATION)
        if (subject.isBlank() || location.isNullOrBlank() || start == null) return view?.showIncomplete() ?: Unit
        run(meetings.invite(eventId, profile, attendeeId, subject.trim(), start, location))
    }

    fun confirm() = profileId?.let { run(meetings.confirm(eventId, it, meetingId!!)) }

    fun reject() = profileId?.let { run(meetings.reject(eventId, it, meetingId!!)) }

    fun detach() {
        disposables.clear()
        view = null
    }

    private fun run(request: Single<Meeting>) {
        disposables.add(request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callbacks.close() }, { view?.showError() }))
    }

    private fun Bundle.time() = if (containsKey(TIME)) Date(getLong(TIME)) else null

    companion object {
        private const val SLOT_MILLIS = 30 * 60_000L

        /** The half-hour starts from [start] that leave a whole half hour before [end]. */
        fun slots(start: Date, end: Date): List<Date> =
            generateSequence(start.time) { it + SLOT_MILLIS }.takeWhile { it + SLOT_MILLIS <= end.time }.map(::Date).toList()
    }
}
