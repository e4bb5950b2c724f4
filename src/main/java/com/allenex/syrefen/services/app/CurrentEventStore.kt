/*
 * Contract for persisting the id of the current event; passing null clears it.
 */
package com.allenex.syrefen.services.app

interface CurrentEventStore {
    fun getCurrentEventId(): Long
    fun setCurrentEventId(id: Long?)
}
