/*
 * Data contract for the chat list: streams of chat items and loading state, plus hide and leave
 * operations by room id.
 */
package com.allenex.syrefen.chats.ui.chats

import com.allenex.syrefen.chats.service.ChatSession
import io.reactivex.Completable
import io.reactivex.Observable

interface ChatsDataSource {
    fun observeChats() : Observable<List<ChatItem>>
    fun observeLoadingState() : Observable<ChatSession.LoadingState>
    fun hideChat(roomId: String) : Completable
    fun leaveChat(roomId: String): Completable
}
