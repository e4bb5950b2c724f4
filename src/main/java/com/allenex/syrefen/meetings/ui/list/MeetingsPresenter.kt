/*
 * Drives the meetings list. After authorizing it reads the current profile and streams the stored
 * meetings while one server fetch runs alongside. It maps each meeting to an item carrying the
 * attendee's name and hands each list to the view on the main thread. Fetch errors are shown but
 * swallowed, so the stored stream goes on; refresh reuses the same fetch once the profile id is
 * known.
 */
package com.allenex.syrefen.meetings.ui.list

import com.allenex.syrefen.auth.data.AuthRepository
import com.allenex.syrefen.auth.service.AuthNavigator
import com.allenex.syrefen.db.sqldelight.Database
import com.allenex.syrefen.meetings.data.Meeting
import com.allenex.syrefen.meetings.data.MeetingsRepository
import com.allenex.syrefen.meetings.ui.attendeeName
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Signs in as the meetings ask, then shows the profile's stored meetings (by start time) with the
 * other attendee's name while the server's meetings are fetched; refresh fetches them again.
 */
class MeetingsPresenter(val eventId: Long, val navigator: MeetingsNavigator, private val auth: AuthNavigator) : KoinComponent {

    interface View {
        fun showMeetings(items: List<MeetingItem>)
        fun showRefreshing(refreshing: Boolean)
        fun showError()
    }

    data class MeetingItem(val meeting: Meeting, val attendeeName: String)

    private val meetings: MeetingsRepository by inject()
    private val credentials: AuthRepository by inject()
    private val database: Database by inject()
    private val disposables = CompositeDisposable()
    private var view: View? = null
    /**
     * Set on an io thread inside attach and read on the main thread by refresh; it stays null
     * until the credentials arrive.
     */
    @Volatile private var profileId: Long? = null

    fun attach(view: View) {
        this.view = view
        disposables.add(auth.authorize()
            .andThen(credentials.getCurrentCredentials2(eventId).toSingle())
            .flatMapObservable { me ->
                profileId = me.profileId
                // Merging the Completable adds no items but runs the fetch alongside the stored
                // stream, which keeps emitting after the fetch completes or fails.
                meetings.observeMeetings(me.profileId).mergeWith(fetch(me.profileId))
            }
            .map { list -> list.map { MeetingItem(it, attendeeName(it.attendeeId)) } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.showMeetings(it) }, { view.showError() }))
    }

    fun refresh() {
        // Without a profile yet, refresh only turns the refreshing indicator off.
        val profile = profileId ?: return view?.showRefreshing(false) ?: Unit
        // The fetch's result is not delivered here; new meetings reach the view only if the stored
        // stream from attach emits them.
        disposables.add(fetch(profile).subscribeOn(Schedulers.io()).subscribe())
    }

    fun openMeeting(item: MeetingItem) = navigator.openAttendeeDetails(eventId, item.meeting.attendeeId, item.attendeeName)

    fun openSearch() = navigator.openAttendeesSearch()

    fun openIntervals() = navigator.openIntervalsSettings(eventId)

    fun detach() {
        disposables.clear()
        view = null
    }

    /** Fetches the server's meetings; a failure is shown and the stored ones stay. */
    private fun fetch(profileId: Long): Completable = meetings.refresh(eventId, profileId)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnError { view?.showError() }
        .doFinally { view?.showRefreshing(false) }
        .onErrorComplete()

    private fun attendeeName(attendeeId: Long) = attendeeName(database, attendeeId)
}
