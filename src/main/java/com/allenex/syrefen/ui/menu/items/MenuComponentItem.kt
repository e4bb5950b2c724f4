package com.allenex.syrefen.ui.menu.items

import com.allenex.syrefen.services.badge.Badge
import com.allenex.syrefen.services.event.EventComponent

/** The menu item of one component of the open event, with the component's unread [badge]. */
data class MenuComponentItem(
    val title: String,
    val component: EventComponent<*>,
    val badge: Badge<*>
) : MenuEntry {

    override val id: String
        get() = eventId()

    /** The component's id in the event's settings; its notifications are stored under it. */
    fun eventId(): String = component.id.orEmpty()
}

/** The component item under the name the view and the presenter use. */
typealias MenuEventItem = MenuComponentItem
