/*
 * Binds the badge service to the event service and the notification counts stored in the
 * notifications database.
 */
package com.allenex.syrefen.services.badge

import com.allenex.syrefen.services.notifications.data.NotificationsDatabase
import org.koin.dsl.module

val koinModuleBadges = module {
    single<BadgeService> { NotificationBadgeService(get(), get<NotificationsDatabase>().notificationDao) }
}
