package com.allenex.syrefen.ui.menu.items

import android.view.ViewGroup
import com.allenex.syrefen.ui.menu.MenuItemView
import com.minyushov.adapter.AdapterModule
import g.view.holder.ViewHolder

/** Shows an item of the app (attendee info, exit): its icon and its title from the event or from resources. */
class MenuApplicationModule(
    clickAction: (MenuApplicationItem, Int) -> Unit
) : AdapterModule<ViewHolder<MenuItemView>, MenuApplicationItem>(clickAction) {

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(MenuItemView(parent.context))

    override fun onBindViewHolder(holder: ViewHolder<MenuItemView>, item: MenuApplicationItem) {
        with(holder.view) {
            setIcon(item.iconRes)
            if (item.title != null) setTitle(item.title) else setTitle(item.titleRes)
        }
    }

    override fun areItemsTheSame(oldItem: MenuApplicationItem, newItem: MenuApplicationItem) = oldItem.id == newItem.id
}
