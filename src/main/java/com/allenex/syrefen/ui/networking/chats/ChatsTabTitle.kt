/*
 * Gives the chats tab title from the observed event's chat component, falling back to the
 * chats_title string when that component has no title.
 */
package com.allenex.syrefen.ui.networking.chats

import android.content.Context
import com.syrefen.pager.TabItem
import com.allenex.syrefen.services.event.EventService
import com.allenex.forumrg.mvproduction.R
import io.reactivex.Observable

class ChatsTabTitle(
    private val context: Context,
    private val events: EventService
) : TabItem.TitleSource {

    override fun value(): Observable<CharSequence> = events.observeEvent().compose(ChatComponentSelector()).map { event ->
        event.title ?: context.getString(R.string.chats_title)
    }
}
