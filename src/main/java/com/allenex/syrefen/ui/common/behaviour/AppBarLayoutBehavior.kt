/*
 * App bar behavior whose scrolling can be switched off at runtime through a single flag; both the
 * drag callback and the nested-scroll start check read that flag.
 */
package com.allenex.syrefen.ui.common.behaviour

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.annotation.Keep
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout

/**
 * [AppBarLayout.Behavior] with possibility to disable scrolling
 */
@Keep
class AppBarLayoutBehavior(context: Context, attrs: AttributeSet) : AppBarLayout.Behavior(context, attrs) {
    /**
     * Read by both checks, so a change takes effect from the next drag or scroll gesture on.
     */
    var isEnabled = true

init {
    setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
        override fun canDrag(appBarLayout: AppBarLayout) = isEnabled
    })
}

override fun onStartNestedScroll(parent: CoordinatorLayout,
                                 child: AppBarLayout,
                                 directTargetChild: View,
                                 target: View,
                                 nestedScrollAxes: Int,
                                 type: Int): Boolean {
    // Declining the nested scroll keeps the bar from collapsing or expanding along with the
    // scrolling content.
    return isEnabled && super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type)
}
}
