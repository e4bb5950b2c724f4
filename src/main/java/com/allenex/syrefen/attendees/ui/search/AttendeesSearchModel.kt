/*
 * Resolves its three collaborators through Koin on first use, and passes the current event id,
 * this device's id and the trimmed text to the repository, so "  ann " and "ann" run the same
 * query.
 */
package com.allenex.syrefen.attendees.ui.search

import androidx.paging.PagedList
import app.android.DeviceId
import com.allenex.syrefen.attendees.data.AttendeeItem
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.data.AttendeesRepository
import com.allenex.syrefen.services.app.CurrentEventStore
import io.reactivex.Observable
import org.koin.core.KoinComponent
import org.koin.core.inject

/** The open event's people of one role whose name holds the typed text. */
class AttendeesSearchModel(private val role: AttendeeRole) : KoinComponent {
    private val attendees by inject<AttendeesRepository>()
    private val events by inject<CurrentEventStore>()
    private val deviceId by inject<DeviceId>()

    /**
     * The event id is read again on each call, not once when the model is built.
     */
    fun search(text: String): Observable<PagedList<AttendeeItem>> =
        attendees.search(events.getCurrentEventId(), role, deviceId.value, text.trim())
}
