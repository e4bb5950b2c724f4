/*
 * Base FrameLayout for menu action views, sized to at least the action bar height in both
 * directions. Clicks reach the menu only through a parent that implements ItemInvoker, captured on
 * attach. setMenuItem must be called first to store the item, set the tooltip and install the
 * click listener.
 */
package com.allenex.syrefen.ui.common.menu

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.appcompat.widget.TooltipCompat
import com.allenex.syrefen.ui.resources.Attr
import androidx.core.view.MenuItemCompat
import app.android.getAttrDimensionPixelSize

abstract class BaseMenuItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = Attr.actionButtonStyle
) : FrameLayout(context, attrs, defStyleAttr) {

    private var itemInvoker: MenuBuilder.ItemInvoker? = null
    private var menuItem: MenuItem? = null

    init {
        val actionBarSize = context.getAttrDimensionPixelSize(Attr.actionBarSize)
        minimumWidth = actionBarSize
        minimumHeight = actionBarSize
    }

    /**
     * If the parent is not an ItemInvoker, any invoker captured earlier is kept.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        (parent as? MenuBuilder.ItemInvoker)
            ?.also { itemInvoker = it }
    }

    protected open fun onMenuItemSet(menuItem: MenuItem) {
        // When the item has no tooltip text, the title is used only if the item has an icon; an
        // item with no icon gets no tooltip.
        val titleCondensed = MenuItemCompat.getTooltipText(menuItem)
        if (titleCondensed.isNullOrEmpty()) {
            TooltipCompat.setTooltipText(this, if (menuItem.icon == null) null else menuItem.title)
        } else {
            TooltipCompat.setTooltipText(this, titleCondensed)
        }
    }

    fun setMenuItem(menuItem: MenuItem) {
        this.menuItem = menuItem
        onMenuItemSet(menuItem)
        // Each call replaces the previous listener.
        setOnClickListener { dispatchMenuClick() }
    }

    /**
     * Does nothing here; subclasses override it to tint their own content.
     */
    open fun setTint(list: ColorStateList?) {}

    @SuppressLint("RestrictedApi")
    private fun dispatchMenuClick() {
        // Clicks before an invoker is captured, or for items that are not MenuItemImpl, do
        // nothing.
        itemInvoker?.also {
            (menuItem as? MenuItemImpl)
                ?.also { menuItemImpl ->
                    it.invokeItem(menuItemImpl)
                }
        }

    }
}
