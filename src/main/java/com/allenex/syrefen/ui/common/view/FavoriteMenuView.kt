/*
 * Menu item view that wraps a checkbox from an inflated layout and exposes it through Checkable,
 * so the checked state lives only in the checkbox. Setting a tint gives the checkbox a two-state
 * tint: a fixed sunflower yellow when checked and a faded copy of the tint's default color when
 * unchecked.
 */
package com.allenex.syrefen.ui.common.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.Checkable
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import com.allenex.syrefen.ui.R
import com.allenex.syrefen.ui.common.menu.BaseMenuItemView
import com.allenex.syrefen.withAlpha

@Keep
class FavoriteMenuView @JvmOverloads constructor(
		context: Context,
		attrs: AttributeSet? = null,
		@AttrRes defStyleAttr: Int = R.attr.actionButtonStyle
) : BaseMenuItemView(context, attrs, defStyleAttr), Checkable {

    init {
        FrameLayout.inflate(context, R.layout.menu_view_favorite, this)
    }

	override fun isChecked(): Boolean = findViewById<CheckBox>(R.id.favoriteMenuCheckbox).isChecked

	override fun setChecked(checked: Boolean) {
        findViewById<CheckBox>(R.id.favoriteMenuCheckbox).isChecked = checked
	}

	override fun toggle() {
        findViewById<CheckBox>(R.id.favoriteMenuCheckbox).toggle()
	}

    override fun setTint(tint: ColorStateList?) {
        super.setTint(tint)

        // A null tint reaches only the superclass, and the checkbox keeps whatever tint it had.
        tint?.run {
            CompoundButtonCompat.setButtonTintList(
                    findViewById<CheckBox>(R.id.favoriteMenuCheckbox),
                    createStateList(defaultColor))
        }
    }

    /**
     * The first state set that matches wins, so checked is listed first; withAlpha receives 0.4
     * for pure white and 0.2 for any other unchecked color.
     */
    private fun createStateList(tintColor: Int): ColorStateList =

		ColorStateList(arrayOf(intArrayOf(android.R.attr.state_checked),
				intArrayOf(-android.R.attr.state_checked)
		), intArrayOf(ContextCompat.getColor(context, R.color.sunflower_yellow), withAlpha(tintColor, if (tintColor == Color.WHITE) 0.4f else 0.2f)))
}
