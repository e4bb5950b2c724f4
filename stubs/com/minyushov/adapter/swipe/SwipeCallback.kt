// Stand-in for the swipe part of the modular RecyclerView adapter (com.minyushov.android:modular-adapter,
// not served): a module whose items may be swiped away, and the ItemTouchHelper callback that asks the
// swiped item's module. Shortened names in the tree: d = SwipeCallback, i.b = SwipeableModule.
package com.minyushov.adapter.swipe

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.minyushov.adapter.ModularAdapter
import com.minyushov.adapter.ModularItem

interface SwipeableModule<T : ModularItem> {
    /** The ItemTouchHelper directions an item may be swiped in. */
    fun getSwipeDirections(): Int

    fun getSwipeableClass(): Class<T>

    fun onSwiped(item: T, position: Int, direction: Int)
}

open class SwipeCallback(private val adapter: ModularAdapter<RecyclerView.ViewHolder, ModularItem>) : ItemTouchHelper.Callback() {

    @Suppress("UNCHECKED_CAST")
    private fun swipeable(holder: RecyclerView.ViewHolder): Pair<SwipeableModule<ModularItem>, ModularItem>? {
        val item = adapter.itemAt(holder.adapterPosition) ?: return null
        val module = adapter.moduleOf(item) as? SwipeableModule<ModularItem> ?: return null
        return if (module.getSwipeableClass().isInstance(item)) module to item else null
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
        makeMovementFlags(0, swipeable(viewHolder)?.first?.getSwipeDirections() ?: 0)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val (module, item) = swipeable(viewHolder) ?: return
        module.onSwiped(item, viewHolder.adapterPosition, direction)
    }
}
