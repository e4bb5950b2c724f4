package com.allenex.syrefen.ui.menu.items

import com.minyushov.adapter.ModularItem

/**
 * A selectable item of the event menu. The adapter finds the selection again in a new list by [id].
 */
interface MenuEntry : ModularItem {

    val id: String
}

/** The selectable menu item under the name the view and the presenter use. */
typealias MenuItem2 = MenuEntry
