/*
 * Supplies a session's detail rows as a stream and records analytics actions named by a string.
 */
package com.allenex.syrefen.schedule.ui.details.info

import com.minyushov.adapter.ModularItem
import io.reactivex.Observable

interface SessionInfoDataSource {

    val sessionId: Long

    fun getItems(): Observable<List<ModularItem>>

    fun logAction(action: String)
}
