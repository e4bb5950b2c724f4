/*
 * Pins a view to the bottom edge of the app bar it depends on and fades that view out over the
 * last stretch of the bar's collapse.
 */
package com.allenex.syrefen.ui.common.behaviour

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.annotation.Keep
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout

@Keep
open class ToolbarShadowBehaviour(context: Context, attrs: AttributeSet?) : CoordinatorLayout.Behavior<View>(context, attrs), AppBarLayout.OnOffsetChangedListener {
    private var view: View? = null

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return if (dependency is AppBarLayout) {
            // The child is kept only once, so later calls neither replace it nor register the
            // listener again.
            if (view == null) {
                view = child
                dependency.addOnOffsetChangedListener(this)
            }

            true
        } else {
            false
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val view = view ?: return

        view.y = appBarLayout.bottom.toFloat()
        // A disabled view still follows the bar but keeps its current alpha.
        if (!view.isEnabled) return

        // Example: a range of 300 with an offset of -260 leaves 40, so an 80 px view gets alpha
        // 0.5; with 200 left, which is more than 80, the alpha is 1.
        val shouldBeVisibleRange = (appBarLayout.totalScrollRange - Math.abs(verticalOffset).toFloat())
        view.alpha = if (view.height >= shouldBeVisibleRange) shouldBeVisibleRange / view.height else 1f
    }
}
