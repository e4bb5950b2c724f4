package com.allenex.syrefen.services.navigation

/**
 * A key of one event component's screen (schedule, attendees, maps).
 */
interface ComponentKey {
    val componentId: String
}
