/*
 * Binds SpaceItems through ModularAdapter and SpaceModule into a RecyclerView and checks that each
 * row's Space has its item's dimension resource, in pixels, as its minimum height. A second,
 * shorter list confirms that rows follow the new items after a diff.
 */
package com.allenex.syrefen.ui.common.adapter.items

import android.app.Activity
import android.widget.Space
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allenex.forumrg.mvproduction.R
import com.minyushov.adapter.DiffDataSource
import com.minyushov.adapter.ModularAdapter
import com.minyushov.adapter.ModularItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpaceModuleTest {

    @Test
    fun spacesTakeTheirItemsHeightsAndFollowItemUpdates() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val items = DiffDataSource<ModularItem>()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            // With no animator, a removed row is detached at once; otherwise it could stay a child
            // during its removal animation and be counted by heights.
            itemAnimator = null
            adapter = ModularAdapter.create(items, TextModule(), SpaceModule())
        }
        activity.setContentView(list)
        // Reads children in layout order; every child is a Space because only SpaceItems are
        // submitted, even though TextModule is also registered.
        val heights = { (0 until list.childCount).map { (list.getChildAt(it) as Space).minimumHeight } }
        // Measures and lays out explicitly so the adapter binds its rows before heights reads
        // them.
        fun layout() = list.run { measure(480, 800); layout(0, 0, 480, 800) }

        items.submitItems(listOf(SpaceItem(R.dimen.space_18), SpaceItem(R.dimen.space_2)))
        layout()
        assertEquals(listOf(R.dimen.space_18, R.dimen.space_2).map { activity.resources.getDimensionPixelOffset(it) }, heights())

        // Replacing two items with one checks that exactly one row remains and that it takes the
        // new item's height.
        items.submitItems(listOf(SpaceItem(R.dimen.space_6)))
        layout()
        assertEquals(listOf(activity.resources.getDimensionPixelOffset(R.dimen.space_6)), heights())
    }
}
