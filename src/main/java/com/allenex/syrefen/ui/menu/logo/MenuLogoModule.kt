/*
 * Adapter module that builds MenuLogoView rows and fills them from MenuLogoItem. Binding sets the
 * view's logo type first, which decides what is visible, then the title, then loads either the
 * image or the icon. One long-press listener is shared by all rows; it is attached while a row is
 * on the window and removed when the row leaves.
 */
package com.allenex.syrefen.ui.menu.logo

import android.view.View
import android.view.ViewGroup
import com.allenex.syrefen.api.content.entities.EventSettings.Branding
import com.allenex.syrefen.ui.common.utils.LongPressTouchListener
import com.minyushov.adapter.AdapterModule
import g.view.holder.ViewHolder

class MenuLogoModule(
    clickAction: (MenuLogoItem, Int) -> Unit,
    private val longTouchAction: (View) -> Unit
) : AdapterModule<ViewHolder<MenuLogoView>, MenuLogoItem>(clickAction) {

    /**
     * A single instance serves every row, so it passes the pressed view on to longTouchAction to
     * tell the rows apart.
     */
    private val touchListener = object : LongPressTouchListener() {
        override fun onLongPress(view: View) {
            longTouchAction.invoke(view)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(MenuLogoView(parent.context))

    override fun onBindViewHolder(holder: ViewHolder<MenuLogoView>, item: MenuLogoItem) {
        with(holder.view) {
            setLogoType(item.type)
            setTitle(item.title)

            // Any other type leaves both image and icon untouched.
            when (item.type) {
                Branding.MenuLogo.Type.IMAGE -> setImage(item.image)
                Branding.MenuLogo.Type.ICON -> setIcon(item.image)
                else -> {

                }
            }
        }
    }

    override fun onViewAttachedToWindow(holder: ViewHolder<MenuLogoView>) {
        super.onViewAttachedToWindow(holder)

        holder.view.setOnTouchListener(touchListener)
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder<MenuLogoView>) {
        super.onViewDetachedFromWindow(holder)

        holder.view.setOnTouchListener(null)
    }

    /**
     * Items match only when all four fields are equal, so any change counts as a different item;
     * that is why contents of matching items can be reported as unchanged.
     */
    override fun areItemsTheSame(oldItem: MenuLogoItem, newItem: MenuLogoItem) = oldItem == newItem

    override fun areContentsTheSame(oldItem: MenuLogoItem, newItem: MenuLogoItem) = true
}
