package com.allenex.syrefen.ui.common.widget.compat

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup

/**
 * A hierarchy listener which ensures a tint is applied to newly added children. The usage ensures
 * that lazily-added children in widgets such as the Toolbar's overflow menu still have tint applied.
 */
internal class TintChildListener(private val tintList: ColorStateList) : ViewGroup.OnHierarchyChangeListener {

    /**
     * A child that is a ViewGroup also receives this listener, so views nested under later
     * additions get tinted as well.
     */
    override fun onChildViewAdded(parent: View, child: View) = applyTintRecursively(child, tintList, this)

    override fun onChildViewRemoved(parent: View, child: View) = Unit
}
