package com.allenex.syrefen.chats.ui.chat

import android.content.Context
import android.view.View
import com.allenex.syrefen.auth.service.AuthNavigator

/** The screen of one chat. */
interface Chat {
    interface ViewFactory {
        /** The chat [chat] opens once [auth] has the attendee signed in. */
        fun create(context: Context, chat: ChatContext, auth: AuthNavigator): View
    }
}

class ChatViewFactory : Chat.ViewFactory {
    override fun create(context: Context, chat: ChatContext, auth: AuthNavigator): View =
        ChatView(context, ChatPresenter(chat, auth))
}
