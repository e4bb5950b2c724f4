package com.allenex.syrefen.ui

import android.content.Context
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.ui.search.AttendeesSearch
import com.allenex.syrefen.chats.ui.chats.ChatsRouter
import com.allenex.syrefen.ui.attendees.AttendeesSearchKey
import flow.Flow

/** Where the chats list leads: a new chat starts from the search of attendees to chat with. */
class ChatsViewContext(private val context: Context) : ChatsRouter {

    override fun openNewChat() =
        Flow.get(context).set(AttendeesSearchKey(AttendeeRole.ATTENDEE, AttendeesSearch.Type.CHAT_ATTENDEE))

    override fun openChat(eventId: Long, attendeeId: Long, attendeeName: String) =
        Flow.get(context).set(ChatKey(eventId, attendeeId, attendeeName))
}
