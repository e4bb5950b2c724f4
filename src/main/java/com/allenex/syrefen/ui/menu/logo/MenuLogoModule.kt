package com.allenex.syrefen.ui.menu.logo

import android.view.View
import android.view.ViewGroup
import com.allenex.syrefen.api.content.entities.EventSettings.Branding
import com.allenex.syrefen.ui.common.utils.LongPressTouchListener
import com.minyushov.adapter.AdapterModule
import g.view.holder.d

class MenuLogoModule(
    clickAction: (MenuLogoItem, Int) -> Unit,
    private val longTouchAction: View.() -> Unit
) : AdapterModule<d<MenuLogoView>, MenuLogoItem>(clickAction) {

    /**
     * A single listener is shared by every holder; the pressed view becomes the receiver of
     * longTouchAction.
     */
    private val touchListener = object : LongPressTouchListener() {
        override fun onLongPress(view: View) {
            longTouchAction.invoke(view)
        }
    }

    override fun a(parent: ViewGroup) = d(MenuLogoView(parent.context))

    override fun a(holder: d<MenuLogoView>, item: MenuLogoItem) {
        with(holder.B()) {
            // Type goes first because it sets which child views are visible before their content
            // is filled in.
            setLogoType(item.type)
            setTitle(item.title)

            // The same image string goes to imageView or iconView by type; other types load
            // neither.
            when (item.type) {
                Branding.MenuLogo.Type.IMAGE -> setImage(item.image)
                Branding.MenuLogo.Type.ICON -> setIcon(item.image)
                else -> {

                }
            }
        }
    }

    override fun a(holder: d<MenuLogoView>) {
        super.a(holder)

        // Every bound holder gets the same shared listener instance.
        holder.B().setOnTouchListener(touchListener)
    }

    override fun b(holder: d<MenuLogoView>) {
        super.b(holder)

        // Clears the listener set in the matching override above.
        holder.B().setOnTouchListener(null)
    }

    override fun a(oldItem: MenuLogoItem, newItem: MenuLogoItem) = oldItem == newItem

    override fun b(oldItem: MenuLogoItem, newItem: MenuLogoItem) = true
}
