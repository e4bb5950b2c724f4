package com.allenex.syrefen.schedule.ui.details.info

import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.logging.Log
import com.allenex.syrefen.maps.data.InternalMapsRepository
import com.allenex.syrefen.schedule.ui.details.info.items.LocationItem
import com.allenex.syrefen.schedule.ui.details.info.items.MeetingItem
import com.allenex.syrefen.schedule.ui.details.info.items.SpeakerItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Shows the data source's rows while attached. A speaker or attendee tapped opens the person; a place opens its
 * location map (the floor plan or global map whose pin marks it), or lists the sessions held there when no pin
 * marks it.
 */
class SessionInfoPresenter(
    private val dataSource: SessionInfoDataSource,
    private val actions: SessionActions,
    private val eventId: Long
) : KoinComponent {

    private val maps: InternalMapsRepository by inject()
    private val disposables = CompositeDisposable()

    fun attach(display: SessionInfoDisplay) {
        disposables.add(dataSource.getItems().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(display::showItems) { Log.error("SessionInfoPresenter", "Unable to load session info items", it) })
    }

    fun detach() = disposables.clear()

    fun onSpeakerClick(item: SpeakerItem) {
        dataSource.logAction(item.speaker.name)
        actions.addAttendee(eventId, item.speaker.id, item.speaker.name, AttendeeRole.SPEAKER)
    }

    fun onMeetingClick(item: MeetingItem) = item.attendee.let {
        actions.addAttendee(eventId, it.attendeeId, listOfNotNull(it.firstName, it.lastName).joinToString(" "), it.role)
    }

    fun onLocationClick(item: LocationItem) {
        val place = item.place
        disposables.add(maps.locationPlace(eventId, place.serverId).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { (map, pin) -> actions.createMeeting(eventId, place.name, map, pin) }, {}, { actions.addToSchedule(eventId, place.serverId) }))
    }
}
