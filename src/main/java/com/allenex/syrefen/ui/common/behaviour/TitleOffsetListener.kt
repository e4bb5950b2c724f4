/*
 * Slides a title view with the app bar's offset, keeping it at half the title's height plus half
 * the toolbar's height plus the dependency's top, and resets it to zero once the bar is fully
 * collapsed.
 */
package com.allenex.syrefen.ui.common.behaviour

import android.view.View

import androidx.appcompat.widget.Toolbar

import com.google.android.material.appbar.AppBarLayout

class TitleOffsetListener(
    private val toolbar: Toolbar,
    private val titleView: View,
    private val dependency: View
) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange) {
            titleView.translationY = 0f
        } else {
            // Example: a title of 40, a toolbar of 56, a dependency top of 200 and an offset of
            // -100 give 20 + 28 + 200 - 100 = 148.
            val newPosition = titleView.height / 2f + toolbar.height / 2f + dependency.top + verticalOffset

            if (newPosition >= 0f) {
                titleView.translationY = newPosition
            } else if (titleView.translationY > 0) {
                titleView.translationY = 0f
            }
        }
    }
}
