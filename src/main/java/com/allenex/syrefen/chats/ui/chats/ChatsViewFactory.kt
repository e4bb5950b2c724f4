/*
 * Builds a ChatsView whose presenter reads the given event's chats through ChatsModel and
 * navigates through the router.
 */
package com.allenex.syrefen.chats.ui.chats

import android.content.Context

class ChatsViewFactory: ChatsBuilder {

    override fun create(context: Context, eventId: Long, router: ChatsRouter): ChatsView {
        val chatsView = ChatsView(context)
        chatsView.presenter = ChatsPresenterImpl(ChatsModel(eventId), router)
        return chatsView
    }
}
