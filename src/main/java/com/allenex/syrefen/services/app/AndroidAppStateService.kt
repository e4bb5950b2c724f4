/*
 * Tracks whether the app process as a whole is in the foreground by observing the process
 * lifecycle, and publishes each change as an AppState on a stream. start() must be called to
 * register the observer; until then the flag stays false and the stream has emitted nothing.
 */
package com.allenex.syrefen.services.app

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.logging.Log
import io.reactivex.Observable

class AndroidAppStateService : AppStateService, LifecycleObserver {
    private var foreground: Boolean = false
    /**
     * The relay replays the latest state to each new subscriber, but it holds no value until the
     * first change.
     */
    private val stateRelay = BehaviorRelay.create<AppState>()

    override fun getStateStream(): Observable<AppState> = stateRelay

    override fun isForeground(): Boolean = foreground

    override fun isBackground(): Boolean = !isForeground()

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        setForeground(false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        setForeground(true)
    }

    override fun start() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    private fun setForeground(value: Boolean) {
        // Repeated events of the same kind emit nothing. Because the flag starts false, an initial
        // ON_STOP is dropped, while the first ON_START emits FOREGROUND.
        if (foreground != value) {
            foreground = value

            val state = if (value) AppState.FOREGROUND else AppState.BACKGROUND
            Log.info("AppState", "Application state changed to $state")

            stateRelay.accept(state)
        }
    }
}
