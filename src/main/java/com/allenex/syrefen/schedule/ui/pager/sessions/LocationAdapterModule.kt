package com.allenex.syrefen.schedule.ui.pager.sessions

import android.view.ViewGroup
import com.minyushov.adapter.AdapterModule
import g.view.holder.ViewHolder

class LocationAdapterModule(clickAction: (LocationItem, Int) -> Unit) :
	AdapterModule<ViewHolder<LocationView>, LocationItem>(clickAction) {

	// Same server id means same item
	override fun b(oldItem: LocationItem, newItem: LocationItem): Boolean {
		return oldItem.serverId == newItem.serverId
	}

	/**
	 * Equality includes isSelected, so toggling a location rebinds its row with the new state.
	 */
	override fun a(oldItem: LocationItem, newItem: LocationItem): Boolean {
		return oldItem == newItem
	}

	override fun a(parent: ViewGroup) = ViewHolder(LocationView(parent.context))

	override fun a(holder: ViewHolder<LocationView>, item: LocationItem) {
		holder.view.apply {
			// Name and selection are both reapplied because rows are recycled.
			setLocationName(item.name)
			isSelected = item.isSelected
		}
	}
}
