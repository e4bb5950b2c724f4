package com.allenex.syrefen.services.badge

import com.allenex.syrefen.services.event.EventComponent
import com.allenex.syrefen.services.event.EventService
import com.allenex.syrefen.services.notifications.data.NotificationDao
import io.reactivex.Observable

/**
 * The unread badges of the open event's components, from the notifications stored for them.
 */
interface BadgeProvider {

    /** True while any component of the open event has unread notifications. */
    val badgeVisibility: Observable<Boolean>

    fun badgeVisibility(): Observable<Boolean> = badgeVisibility

    /** The number of unread notifications of the component, again on every change. */
    fun badge(component: EventComponent<*>): Observable<Badge<*>>
}

/** The badges under the name the component screens inject them by. */
typealias BadgeService = BadgeProvider

fun badgeVisibility(badges: BadgeProvider): Observable<Boolean> = badges.badgeVisibility

class NotificationBadgeService(private val events: EventService,
                               private val notifications: NotificationDao) : BadgeProvider {

    override val badgeVisibility: Observable<Boolean>
        get() = events.observeEvent()
            .switchMap { event -> event.getAvailableComponents() }
            .switchMap { components ->
                if (components.isEmpty()) {
                    Observable.just(false)
                } else {
                    Observable.combineLatest(components.map { badge(it) }) { badges -> badges.any { !(it as Badge<*>).isZero() } }
                }
            }
            .distinctUntilChanged()

    override fun badge(component: EventComponent<*>): Observable<Badge<*>> =
        notifications.countByComponent(component.id.orEmpty()).toObservable().map { CountBadge(it) }
}
