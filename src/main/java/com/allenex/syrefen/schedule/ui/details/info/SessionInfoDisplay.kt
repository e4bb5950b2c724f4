/*
 * Receives the built list of detail rows for rendering.
 */
package com.allenex.syrefen.schedule.ui.details.info

import com.minyushov.adapter.ModularItem

interface SessionInfoDisplay {

    fun showItems(items: List<ModularItem>)
}
