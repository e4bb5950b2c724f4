/*
 * Declares what the menu presenter needs from its model. It provides a stream of menu item lists,
 * Rx singles for the authorization and tag-preselection checks, read marking, current-event
 * tracking, analytics, and a suspending feedback send.
 */
package com.allenex.syrefen.ui.menu

import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.auth.service.AuthNavigator
import com.minyushov.adapter.ModularItem
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface MenuModel2 {

    val menuItems: Observable<List<ModularItem>>

    val isAuthorized: Single<Boolean>

    val analytics: Analytics

    fun shouldPreselectTags(): Single<Boolean>

    fun getAuthService(source: AuthSource): AuthNavigator

    fun markAsRead(eventId: String): Completable

    fun setCurrentEvent(eventId: Long)

    suspend fun sendFeedback()
}
