package com.allenex.syrefen.attendees.ui.details.chat

import android.content.Context
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.auth.service.AuthNavigatorFactory
import com.allenex.syrefen.chats.ui.chat.ChatContext
import com.allenex.syrefen.chats.ui.chat.ChatPresenter
import com.allenex.syrefen.chats.ui.chat.ChatView
import com.allenex.syrefen.ui.registration.navigation.RegistrationContext
import org.koin.core.context.GlobalContext

/**
 * The CHAT tab of an attendee's details: the conversation of the signed-in attendee with
 * [attendeeId] of [eventId], as the chat screen shows it (signing in first when needed).
 */
fun attendeeChatView(context: Context, eventId: Long, attendeeId: Long, attendeeName: String?): ChatView =
    ChatView(context, ChatPresenter(ChatContext(eventId, attendeeId, attendeeName.orEmpty()),
        GlobalContext.get().koin.get<AuthNavigatorFactory>().create(RegistrationContext(context, AuthSource.CHAT))))
