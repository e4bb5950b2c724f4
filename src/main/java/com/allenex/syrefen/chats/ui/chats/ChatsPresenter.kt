/*
 * Presenter contract for the chat list: attach and detach a view, plus user actions.
 */
package com.allenex.syrefen.chats.ui.chats

interface ChatsPresenter {
    fun attachView(view: ChatsScreen)
    fun detachView()
    fun onAddChat()
    fun openChat(chatItem: ChatItem)
    fun hideChat(chatItem: ChatItem)
    fun leaveChat(chatItem: ChatItem)
}
