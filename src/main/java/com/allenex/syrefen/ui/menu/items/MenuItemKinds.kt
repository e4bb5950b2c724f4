package com.allenex.syrefen.ui.menu.items

import com.minyushov.adapter.ModularItem

object MenuItemKinds {

    /** The exit item: it leaves the event for the events list and its sign-in. */
    fun isAuthItem(item: ModularItem) = (item as? MenuApplicationItem)?.type == MenuApplicationItem.Type.EXIT

    /** The attendee info item. */
    fun isProfileItem(item: ModularItem) = (item as? MenuApplicationItem)?.type == MenuApplicationItem.Type.PROFILE
}
