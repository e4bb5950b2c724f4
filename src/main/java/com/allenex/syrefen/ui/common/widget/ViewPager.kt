/*
 * Adds a switch for touch paging to the support ViewPager, and replays restored hierarchy state
 * into pages that are added after the restore.
 */
package com.allenex.syrefen.ui.common.widget

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View


class ViewPager @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : androidx.viewpager.widget.ViewPager(context, attrs) {

    /**
     * Kept from the last restore and never cleared, so each child added later through this addView
     * overload gets that state replayed.
     */
    private var savedState: SparseArray<Parcelable>? = null

    private var swipeEnabled = true

    override fun addView(child: View, index: Int) {
        super.addView(child, index)

        savedState?.let {
            child.restoreHierarchyState(it)
        }
    }

    override fun dispatchRestoreInstanceState(state: SparseArray<Parcelable>) {
        super.dispatchRestoreInstanceState(state)

        savedState = state
    }

    override fun onTouchEvent(event: MotionEvent): Boolean =
            try {
                // With swiping off, super is never called, so touch gestures cannot change pages.
                swipeEnabled && super.onTouchEvent(event)
            } catch (ignored: IllegalArgumentException) {
                // The event is treated as not handled
                false
            }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean =
            try {
                swipeEnabled && super.onInterceptTouchEvent(event)
            } catch (ignored: IllegalArgumentException) {
                // The event is treated as not intercepted
                false
            }

    fun setSwipeEnabled(swipeEnabled: Boolean) {
        this.swipeEnabled = swipeEnabled
    }
}
