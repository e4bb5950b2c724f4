package com.allenex.syrefen.chats.ui.chats

import android.content.Context
import android.view.View

/**
 * ChatsViewFactory returns a ChatsView holding a new ChatsPresenterImpl.
 */
interface ChatsBuilder {

    /**
     * @param context A context
     * @param router A ChatsRouter implementation. See [ChatsPresenterImpl] for more details
     */
    fun create(context: Context, eventId: Long, router: ChatsRouter): View
}
