/*
 * Binds the menu's component items to MenuItemView rows, setting each row's title and unread
 * badge, and lets the adapter match old and new items by id.
 */
package com.allenex.syrefen.ui.menu.items

import android.view.ViewGroup
import com.allenex.syrefen.ui.menu.MenuItemView
import com.minyushov.adapter.AdapterModule
import g.view.holder.ViewHolder

/** Shows a component item: its title and its unread badge. */
class MenuEventModule(
    clickAction: (MenuEventItem, Int) -> Unit
) : AdapterModule<ViewHolder<MenuItemView>, MenuEventItem>(clickAction) {

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(MenuItemView(parent.context))

    override fun onBindViewHolder(holder: ViewHolder<MenuItemView>, item: MenuEventItem) {
        with(holder.view) {
            setTitle(item.title)
            setBadge(item.badge)
        }
    }

    /**
     * Items match by id, which is the component id or an empty string, so two components without
     * an id count as the same item.
     */
    override fun areItemsTheSame(oldItem: MenuEventItem, newItem: MenuEventItem) = oldItem.id == newItem.id
}
