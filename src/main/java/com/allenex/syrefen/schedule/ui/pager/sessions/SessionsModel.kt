/*
 * A contract for the sessions screen's data. It exposes streams for loading, emptiness, sessions,
 * days and locations, and commands to reload, refresh, and select a day or location. Changing a
 * favorite returns a Completable for the caller to subscribe to.
 */
package com.allenex.syrefen.schedule.ui.pager.sessions

import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import io.reactivex.Completable
import io.reactivex.Observable
import java.util.Date

interface SessionsModel {
	val analytics: Analytics

	fun reload()

	fun observeLoading(): Observable<Boolean>

	fun observeEmpty(): Observable<Boolean>

	fun observeSessions(): Observable<SessionsData>

	fun observeDays(): Observable<List<DayItem>>

	fun observeLocations(): Observable<List<LocationItem>>

	fun selectDay(day: Date)

	fun selectLocation(serverId: Long)

	fun refresh()

	fun setFavorite(item: ScheduleItem.EventItem, isFavorite: Boolean): Completable
}
