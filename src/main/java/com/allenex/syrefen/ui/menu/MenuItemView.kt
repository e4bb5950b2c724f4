/*
 * Builds a square menu tile with title, icon and badge views, styled at construction through the
 * injected dynamic values manager and tintable afterwards. Construction applies the style,
 * inflates the item layout into itself and then looks up the child views, which must exist in that
 * layout.
 */
package com.allenex.syrefen.ui.menu

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ui.setDrawableColor
import com.syrefen.ui.dynamic.DynamicValuesManager
import com.syrefen.ui.dynamic.tint.Tintable
import com.allenex.syrefen.ColorUtils
import com.allenex.syrefen.services.badge.Badge
import com.allenex.forumrg.mvproduction.R
import androidx.core.view.ViewCompat
import org.koin.core.KoinComponent
import org.koin.core.inject

class MenuItemView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.menuItemStyle
) : FrameLayout(context, attrs, defStyleAttr), Tintable, KoinComponent {
    /**
     * Resolved from Koin on first access through the getter below, which happens during init.
     */
    private val dynamicValuesManagerLazy = inject<DynamicValuesManager>()
    private val dynamicValuesManager: DynamicValuesManager get() = dynamicValuesManagerLazy.getValue(this, ::dynamicValuesManagerLazy)
    private val titleView: TextView
    private val iconView: ImageView
    private val badgeView: ImageView

    init {
        dynamicValuesManager.applyStyle(this, attrs, defStyleAttr, 0)
        // Minus one is MATCH_PARENT for both dimensions; padding is then zeroed after inflation.
        layoutParams = ViewGroup.LayoutParams(-1, -1)
        inflate(context, R.layout.v_menu_item, this)
        setPadding(0, 0, 0, 0)
        titleView = findViewById(R.id.menu_item_title)
        iconView = findViewById(R.id.menu_item_icon)
        badgeView = findViewById(R.id.menu_item_badge)
    }

    // Uses the width spec for both dimensions to keep the item square.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    fun setBadge(badge: Badge<*>) {
        // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift when
        // counts change.
        if (badge.isZero()) {
            badgeView.visibility = INVISIBLE
        } else {
            badgeView.visibility = VISIBLE
        }
    }

    override fun setTint(tint: ColorStateList) {
        ViewCompat.setBackgroundTintList(this, tint)
        // Besides the background tint list, the background drawable gets the tint's default color
        // at thirty percent alpha.
        val closingColor = ColorUtils.withAlpha(tint.defaultColor, 0.3f)
        background.setDrawableColor(closingColor)
    }

    fun setIcon(resId: Int) = iconView.setImageResource(resId)

    fun setTitle(resId: Int) = titleView.setText(resId)

    fun setIcon(drawable: Drawable?) = iconView.setImageDrawable(drawable)

    fun setTitle(title: String?) {
        titleView.text = title
    }
}
