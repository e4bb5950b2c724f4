/*
 * Turns the app bar's collapse offset into a progress value for every tab's badge animation, or
 * resets the tabs while the bar is still expanded past the tab strip.
 */
package com.syrefen.pager

import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.allenex.syrefen.ui.common.widget.getTab

/**
 * App bar offset listener. On offset change it animates the badges of the tab views
 */
class TabOffsetListener(
    private val tabLayout: TabLayout
) : AppBarLayout.OnOffsetChangedListener {

    private val minHeight = tabLayout.resources.getDimensionPixelSize(R.dimen.details_header_min_height)

    private fun animateBadges(show: Boolean, rate: Float) {
        (0 until tabLayout.tabCount).forEach { position ->
            val view = tabLayout
                .getTab(position)
                .customView as TabItemView?
                ?: return@forEach

            if (show) view.setAnimationProgress(rate) else view.resetAnimation()
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val tabLayoutHeight = tabLayout.height

        val fullExpandPoint = -(appBarLayout.height - tabLayoutHeight)

        val fullIntro = (-(appBarLayout.height - minHeight)) - fullExpandPoint

        // fullIntro reduces to tab height minus minHeight; e.g. bar 500, tabs 100, minHeight 180
        // gives fullExpandPoint -400 and fullIntro -80, so offset -440 gives rate 0.5.
        val rate = ((verticalOffset - fullExpandPoint).toFloat()) / fullIntro

        val show = verticalOffset < fullExpandPoint

        if (tabLayout.visibility == View.GONE && show) return

        // Skips the update when tab height equals minHeight and the division yields infinity.
        if (rate.isInfinite()) return

        animateBadges(show, rate)
    }
}
