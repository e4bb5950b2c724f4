// Stand-in for the modular RecyclerView adapter (com.minyushov.android:modular-adapter, not served):
// a data source that tells the adapter only what changed, as the item's module compares items.
package com.minyushov.adapter

import androidx.recyclerview.widget.DiffUtil

class DiffDataSource<T : ModularItem> : ModularAdapter.DataSource<T> {
    private var items: List<T> = emptyList()
    private var adapter: ModularAdapter<*, T>? = null

    override fun getItems(): List<T> = items

    fun getItem(position: Int): T = items[position]

    override fun attach(adapter: ModularAdapter<*, T>) {
        this.adapter = adapter
    }

    /** Replaces the items, updates the adapter and then runs the completion. */
    fun submitItems(items: List<T>, completion: () -> Unit = {}) {
        val old = this.items
        val adapter = adapter
        this.items = items.toList()
        if (adapter != null) {
            DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize() = old.size
                override fun getNewListSize() = items.size
                override fun areItemsTheSame(o: Int, n: Int) =
                    old[o].javaClass == items[n].javaClass && adapter.moduleOf(old[o]).areItemsTheSame(old[o], items[n])
                override fun areContentsTheSame(o: Int, n: Int) = adapter.moduleOf(old[o]).areContentsTheSame(old[o], items[n])
                override fun getChangePayload(o: Int, n: Int) = adapter.moduleOf(old[o]).getChangePayload(old[o], items[n])
            }).dispatchUpdatesTo(adapter)
        }
        completion()
    }
}
