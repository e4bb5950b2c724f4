/*
 * Turns one event component into the tabs it adds: a chat component gives one chats tab and a
 * meetings component one meetings tab, both for its eventId, while any other kind gives no tabs.
 */
package com.allenex.syrefen.ui.networking

import com.syrefen.pager.TabItem
import com.allenex.syrefen.services.event.ChatEventComponent
import com.allenex.syrefen.services.event.EventComponent
import com.allenex.syrefen.services.event.MeetingsEventComponent
import com.allenex.syrefen.ui.networking.chats.NetworkingChatsTab
import com.allenex.syrefen.ui.networking.meetings.NetworkingMeetingsTab

internal object ComponentToTabsMapper {

    fun toTabs(component: EventComponent<*>): List<TabItem> =
        when (component) {
            is ChatEventComponent -> listOf(NetworkingChatsTab(component.eventId))
            is MeetingsEventComponent -> listOf(NetworkingMeetingsTab(component.eventId))
            else -> emptyList()
        }
}
