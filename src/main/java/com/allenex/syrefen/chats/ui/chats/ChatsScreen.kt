/*
 * View contract the chats presenter drives: list items, content, empty-state and progress toggles,
 * and showing a left chat.
 */
package com.allenex.syrefen.chats.ui.chats

import com.minyushov.adapter.ModularItem

interface ChatsScreen {
    fun setChats(chats: List<ModularItem>)
    fun showHiddenChat(hiddenChat: ChatItem)

    fun showContent()
    fun hideContent()

    fun showEmptyState()
    fun hideEmptyState()

    fun showProgress()
    fun hideProgress()

    fun hideContentProgress()
}
