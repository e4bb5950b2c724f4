/*
 * Scrolls a ScrollView so that the bottom of its last child, plus bottom padding, lines up with
 * the bottom of the viewport.
 */
package com.allenex.syrefen.ui.common.widget

import android.widget.ScrollView

import androidx.core.view.get

/**
 * Scrolls the scroll view to the last child view
 */
fun ScrollView.scrollDown() {
    val lastChild = if (childCount > 0) {
        val bottom = this[childCount - 1].bottom + paddingBottom
        val top = bottom - height

        top to bottom
    } else {
        0 to height
    }
    val viewBottom = height + scrollY

    if (lastChild.first < scrollY || lastChild.second > viewBottom) {
        // E.g. a child bottom of 1500, a height of 800 and a scrollY of 0 give a delta of 700.
        val scrollDelta = lastChild.second - viewBottom

        if (scrollDelta != 0) {
            if (isSmoothScrollingEnabled) {
                smoothScrollBy(0, scrollDelta)
            } else {
                scrollBy(0, scrollDelta)
            }
        }
    }
}
