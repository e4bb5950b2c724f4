package com.allenex.syrefen.favorites

import app.android.DeviceId
import com.allenex.syrefen.db.sqldelight.Database
import io.reactivex.Completable

/** Stars and unstars the event's attendees for this device; the lists that show them reload. */
class FavoritesInteractor(private val database: Database, private val deviceId: DeviceId) {

    fun update(eventId: Long, attendeeId: Long, isFavorite: Boolean): Completable = Completable.fromAction {
        database.attendeeQueries.setFavorite(attendeeId, eventId, deviceId.value, isFavorite)
    }

    fun setFavorite(eventId: Long, attendeeId: Long, isFavorite: Boolean): Completable = update(eventId, attendeeId, isFavorite)
}
