/*
 * Chats tab of the networking pager: its content comes from a Koin-provided ChatsBuilder for the
 * tab's eventId, and its title comes from ChatsTabTitle.
 */
package com.allenex.syrefen.ui.networking.chats

import android.content.Context
import android.view.View
import com.syrefen.pager.TabItem
import com.allenex.syrefen.chats.ui.chats.ChatsBuilder
import com.allenex.syrefen.services.event.EventService
import com.allenex.syrefen.ui.ChatsViewContext
import com.allenex.syrefen.ui.networking.NetworkingTab
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject

class NetworkingChatsTab(eventId: Long) : NetworkingTab(eventId, NetworkingTab.Type.CHATS), KoinComponent {

    /**
     * Koin resolves this lazily on first use in createView, not at construction.
     */
    private val viewFactory: ChatsBuilder by inject()

    override fun createView(context: Context): View =
        viewFactory.create(context, eventId, ChatsViewContext(context))

    override fun getTitle(context: Context): TabItem.TitleSource = ChatsTabTitle(context, get<EventService>())
}
