/*
 * Passes each repository call on to the DAO.
 */
package com.allenex.syrefen.services.notifications.data

import io.reactivex.Completable
import io.reactivex.Single

class NotificationsRepositoryImpl(private val dao: NotificationDao) : NotificationsRepository {

    override fun notifications(componentId: String): Single<List<String>> = dao.findIdsByComponent(componentId)

    /**
     * The DAO delete blocks, so it runs only when the Completable is subscribed, on the
     * subscriber's thread.
     */
    override fun delete(componentId: String): Completable = Completable.fromAction { dao.deleteByComponent(componentId) }
}
