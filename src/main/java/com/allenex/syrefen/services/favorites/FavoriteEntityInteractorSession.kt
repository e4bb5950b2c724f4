package com.allenex.syrefen.services.favorites

import app.android.DeviceId
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.api.mobile.entities.Favorite
import com.allenex.syrefen.auth.data.AuthRepository
import com.allenex.syrefen.db.sqldelight.Database
import com.allenex.syrefen.db.sqldelight.FavoriteType
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

/**
 * The star of one entity (a session) on its details screen: kept per device, and sent to the
 * server as well when the user is signed in to the event.
 */
class FavoriteEntityInteractorSession(
    private val database: Database,
    private val auth: AuthRepository,
    private val api: UserApi,
    private val analytics: Analytics,
    private val source: Source,
    private val deviceId: DeviceId,
    val entityId: Long
) {

    enum class Source(val type: FavoriteType) { SESSION(FavoriteType.SESSION) }

    /** A failure to send leaves the device's star as set. */
    fun setFavorite(eventId: Long, title: String, isFavorite: Boolean): Completable = Completable.fromAction {
        database.sessionListQueries.setFavorite(entityId, eventId, deviceId.value, isFavorite)
        if (isFavorite) analytics.sessionAddedToFavorites(title, ANALYTICS_SOURCE)
        else analytics.sessionRemovedFromFavorites(title, ANALYTICS_SOURCE)
    }.andThen(auth.getCurrentCredentials2(eventId).flatMapCompletable {
        api.setFavorite(Favorite(source.type.name, entityId, !isFavorite)).ignoreElement()
    }.onErrorComplete()).subscribeOn(Schedulers.io())

    private companion object {
        const val ANALYTICS_SOURCE = "fromDetails"
    }
}
