package com.allenex.syrefen.chats.service

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

/**
 * The app's chat connection. Its loading state is what the chats list shows as the spinner: any
 * state but [LoadingState.IDLE] means rooms or messages are on their way.
 */
class ChatSession {

    enum class LoadingState { IDLE, CONNECTING, LOADING }

    private val state = BehaviorRelay.createDefault(LoadingState.IDLE)

    fun loadingState(): Observable<LoadingState> = state
}
