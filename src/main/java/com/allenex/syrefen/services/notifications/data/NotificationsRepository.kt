package com.allenex.syrefen.services.notifications.data

import io.reactivex.Completable
import io.reactivex.Single

/**
 * The stored notifications of the event menu's components.
 */
interface NotificationsRepository {
    /** Ids of the notifications stored for the component. */
    fun notifications(componentId: String): Single<List<String>>

    /** Removes every notification stored for the component. */
    fun delete(componentId: String): Completable
}
