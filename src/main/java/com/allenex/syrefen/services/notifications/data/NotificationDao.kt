/*
 * Data access for the stored menu notifications: reactive insert, delete, and lookups and counts
 * by component, plus a blocking delete by component.
 */
package com.allenex.syrefen.services.notifications.data

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

interface NotificationDao {
    fun insert(notification: Notification): Completable

    fun delete(notification: Notification): Completable

    fun findIdsByComponent(componentId: String): Single<List<String>>

    fun countByComponent(componentId: String): Flowable<Int>

    fun deleteByComponent(componentId: String)
}
