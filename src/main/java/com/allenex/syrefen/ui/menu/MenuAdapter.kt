/*
 * Holds menu items in a diff data source and tracks one selected entry by position, marking its
 * row activated during binding. Selection is matched by entry id, so it is recomputed after each
 * items submit, when positions may have moved.
 */
package com.allenex.syrefen.ui.menu

import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.ui.menu.items.MenuEntry
import com.minyushov.adapter.DiffDataSource
import com.minyushov.adapter.ModularAdapter
import com.minyushov.adapter.ModularItem

class MenuAdapter(private val dataSource: DiffDataSource<ModularItem>) :
    ModularAdapter<RecyclerView.ViewHolder, ModularItem>() {
    /**
     * Null when nothing is selected; index is the entry's position in the data source at the time
     * it was selected.
     */
    private var selection: SelectedItem? = null

    val selectedItem: MenuEntry?
        get() = selection?.item

    fun setItems(items: List<ModularItem>, completion: () -> Unit) {
        // Example: if the selected entry moved from position 2 to 4, the callback rebinds both
        // rows and the selection index becomes 4; if the entry is gone, selection is cleared.
        dataSource.submitItems(items) {
            selectedItem?.let { setSelectedItem(it) }
            completion.invoke()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.isActivated = selection?.index == position
    }

    fun notifySelectedChanged() {
        val selectedPosition = selection?.index ?: RecyclerView.NO_POSITION
        if (selectedPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(selectedPosition)
        }
    }

    fun setSelectedItem(item: MenuEntry) {
        val previousSelected = selection?.index ?: RecyclerView.NO_POSITION

        val newSelectedPosition = dataSource.getItems().indexOfFirst { entry ->
            (entry as? MenuEntry)?.id == item.id
        }

        if (previousSelected != newSelectedPosition) {
            notifyItemChanged(previousSelected)
        }

        if (newSelectedPosition != RecyclerView.NO_POSITION) {
            selection = SelectedItem(newSelectedPosition, item)
            notifyItemChanged(newSelectedPosition)
        } else {
            selection = null
        }
    }

    private class SelectedItem(val index: Int, val item: MenuEntry)
}
