package com.allenex.syrefen.ui.common.widget.compat

import android.content.res.ColorStateList
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import com.allenex.syrefen.ui.common.menu.BaseMenuItemView

/**
 * Tints the toolbar and all of its children, including the ones added later.
 */
fun Toolbar.setTintCompat(tint: ColorStateList) = applyTintRecursively(this, tint, TintChildListener(tint))

/**
 * Tints the current navigation icon.
 *
 * @param tint a tint color.
 */
fun Toolbar.setNavigationIconTintColor(@ColorInt tint: Int) =
    setNavigationIconTint(ColorStateList.valueOf(tint))

fun Toolbar.setNavigationIconTint(tint: ColorStateList) {
    // Does nothing when the toolbar has no navigation icon.
    val navigationIcon = this.navigationIcon ?: return
    // mutate keeps the tint from reaching other drawables that share the same constant state.
    val wrappedDrawable = DrawableCompat.wrap(navigationIcon.mutate())
    // Replace the original drawable with the tinted one
    if (navigationIcon !== wrappedDrawable && navigationIcon !is LayerDrawable) {
        this.navigationIcon = wrappedDrawable
    }

    DrawableCompat.setTintList(wrappedDrawable, tint)

    if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.M) {
        // Force an invalidation on API 23 and below
        wrappedDrawable.invalidateSelf()
    }
}

/**
 * Toolbars get the title color and navigation icon tint, and menu item views tint themselves. Then
 * every child is visited depth-first.
 */
internal fun applyTintRecursively(
    view: View,
    tint: ColorStateList,
    listener: ViewGroup.OnHierarchyChangeListener?
) {

    when (view) {
        is Toolbar -> {
            view.setTitleTextColor(tint)
            view.setNavigationIconTint(tint)
        }
        is BaseMenuItemView -> view.setTint(tint)
    }
    // A ViewGroup holds a single hierarchy listener, so this replaces any set earlier. A null
    // listener removes it.
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            applyTintRecursively(child, tint, listener)
        }

        // Ensure any menu items added at a later date also get their tint applied
        view.setOnHierarchyChangeListener(listener)
    }
}
