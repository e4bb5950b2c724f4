/*
 * Sets or clears the star of one attendee in the open event and reports the change to analytics.
 * setFavorite looks up the current event, writes the star through the favorites interactor under
 * that event's id and this attendee's id, and logs an add or remove event with the role and a
 * fixed source only after that completes.
 */
package com.allenex.syrefen.services.favorites

import app.android.DeviceId
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.db.sqldelight.Database
import com.allenex.syrefen.favorites.FavoritesInteractor
import com.allenex.syrefen.services.event.EventService
import io.reactivex.Completable

/** The star of one person on their details screen, in the open event, for this device. */
class AttendeeFavoritesInteractor(
    private val attendeeId: Long,
    private val deviceId: DeviceId,
    private val role: AttendeeRole,
    private val eventService: EventService,
    private val favoritesProvider: FavoritesInteractor,
    /** The attendee tables the star is written to (through favoritesProvider). */
    private val attendeeQueries: Database,
    private val analytics: Analytics
) {

    /**
     * When no event is open, the Maybe is empty and flatMapCompletable completes without calling
     * update.
     */
    fun setFavorite(attendeeName: String, isFavorite: Boolean): Completable = eventService.currentEventMaybe()
        .flatMapCompletable { event -> favoritesProvider.update(event.getId(), attendeeId, isFavorite) }
        .doOnComplete {
            if (isFavorite) analytics.personAddedToFavorites(analyticsRole, attendeeName, SOURCE)
            else analytics.personRemovedFromFavorites(analyticsRole, attendeeName, SOURCE)
        }

    /**
     * Speakers are reported as speakers, and every other role as attendees.
     */
    private val analyticsRole get() = if (role == AttendeeRole.SPEAKER) Analytics.AttendeeRole.SPEAKER else Analytics.AttendeeRole.ATTENDEE

    private companion object {
        const val SOURCE = "fromDetails"
    }
}
