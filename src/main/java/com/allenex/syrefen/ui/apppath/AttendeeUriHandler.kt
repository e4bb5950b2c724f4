/*
 * Opens an attendee screen for a link whose last path segment is "attendee". The handler turns the
 * URI into an attendee id, looks up the current event's id, fetches that attendee's status for the
 * pair, and sets a Flow AttendeeKey on the main thread. Each step is deferred, so nothing runs
 * until the returned Completable is subscribed.
 */
package com.allenex.syrefen.ui.apppath

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.data.AttendeesRepository
import com.allenex.syrefen.attendees.AttendeeNames.fullName as composeFullName
import com.allenex.syrefen.services.event.Events
import com.allenex.syrefen.ui.attendees.AttendeeKey
import flow.Flow
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.core.KoinComponent
import org.koin.core.inject

class AttendeeUriHandler(private val context: Context): BaseUriHandler(), KoinComponent {

    private val events: Events.Manager by inject()
    private val attendees: AttendeesRepository by inject()

    /**
     * Only the last segment is compared, so a path ending in "/attendee" matches while
     * "/attendee/5" does not.
     */
    override fun canHandle(uri: Uri) = super.canHandle(uri) && uri.pathSegments?.lastOrNull() == "attendee"

    override fun handle(uri: Uri, arguments: Bundle?): Completable =
            Single.just(uri)
                    .map(AttendeeIdMapper())
                    .flatMapCompletable { attendeeId ->
                        events.currentEventMaybe()
                                .map(EventIdExtractor())
                                .flatMap { eventId -> attendees.getAttendeeStatus(eventId, attendeeId) }
                                .flatMapCompletable { attendee ->
                                    Completable.fromAction {
                                        Flow.get(context).set(AttendeeKey(attendee.eventId, attendee.serverId,
                                                composeFullName(attendee.firstName, attendee.lastName),
                                                AttendeeRole.ATTENDEE))
                                    }.subscribeOn(AndroidSchedulers.mainThread())
                                }
                    }

    companion object
}
