/*
 * An adapter module for location rows. Row identity comes from serverId, while content equality
 * uses LocationItem.equals over serverId, name and isSelected. A rename or a selection change
 * therefore rebinds the existing row instead of replacing it.
 */
package com.allenex.syrefen.schedule.ui.pager.sessions

import android.view.ViewGroup
import com.minyushov.adapter.AdapterModule
import g.view.holder.ViewHolder

class LocationAdapterModule(clickAction: (LocationItem, Int) -> Unit) :
	AdapterModule<ViewHolder<LocationView>, LocationItem>(clickAction) {

	// Same server id means same item
	override fun areItemsTheSame(oldItem: LocationItem, newItem: LocationItem): Boolean {
		return oldItem.serverId == newItem.serverId
	}

	override fun areContentsTheSame(oldItem: LocationItem, newItem: LocationItem): Boolean {
		return oldItem == newItem
	}

	override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(LocationView(parent.context))

	/**
	 * Both the name and the selection state are set on every bind, so a recycled view keeps
	 * nothing from its previous item.
	 */
	override fun onBindViewHolder(holder: ViewHolder<LocationView>, item: LocationItem) {
		holder.view.apply {
			setLocationName(item.name)
			isSelected = item.isSelected
		}
	}
}
