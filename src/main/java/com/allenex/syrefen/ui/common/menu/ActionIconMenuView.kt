/*
 * Shows a menu item's icon in an ImageView inflated from a layout. Tooltip and click handling come
 * from BaseMenuItemView, and setTint is applied to that icon.
 */
package com.allenex.syrefen.ui.common.menu

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.MenuItem
import androidx.annotation.Keep
import androidx.core.widget.ImageViewCompat
import com.allenex.syrefen.ui.common.widget.ImageView
import com.allenex.syrefen.ui.resources.Attr
import com.allenex.syrefen.ui.resources.Id
import com.allenex.syrefen.ui.resources.LayoutRes

@Keep
class ActionIconMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = Attr.actionButtonStyle
) : BaseMenuItemView(context, attrs, defStyleAttr) {

    init {
        // Inflating here ensures that actionMenuIcon exists before onMenuItemSet or setTint look
        // it up.
        inflate(context, LayoutRes.menu_view_action, this)
    }

    override fun onMenuItemSet(menuItem: MenuItem) {
        super.onMenuItemSet(menuItem)
        // An item without an icon passes null, which clears the image.
        findViewById<ImageView>(Id.actionMenuIcon).setImageDrawable(menuItem.icon)
    }

    override fun setTint(list: ColorStateList?) {
        super.setTint(list)
        ImageViewCompat.setImageTintList(findViewById<ImageView>(Id.actionMenuIcon), list)
    }
}
