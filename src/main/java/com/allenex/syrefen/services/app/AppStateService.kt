/*
 * Contract for reporting, and streaming changes to, whether the app is in the foreground or the
 * background.
 */
package com.allenex.syrefen.services.app

import io.reactivex.Observable

interface AppStateService {
    fun getStateStream(): Observable<AppState>
    fun isForeground(): Boolean
    fun isBackground(): Boolean
    fun start()
}
