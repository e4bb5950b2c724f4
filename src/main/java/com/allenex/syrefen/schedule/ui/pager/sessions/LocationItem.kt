/*
 * A location row item holding a server id, a display name and a selection flag. Equality and
 * hashCode cover all three fields in the same way, so equal items always hash alike.
 */
package com.allenex.syrefen.schedule.ui.pager.sessions

import com.allenex.syrefen.ui.resources.SelectableItem
import com.minyushov.adapter.ModularItem

class LocationItem(val serverId: Long, val name: String, override val isSelected: Boolean) : ModularItem, SelectableItem {

	override fun equals(other: Any?): Boolean {
		return this === other || (other is LocationItem && serverId == other.serverId && name == other.name && isSelected == other.isSelected)
	}

	override fun hashCode(): Int {
		var result = serverId.hashCode()
		result = 31 * result + name.hashCode()
		// Selection contributes 1 or 0 to the last step of the hash.
		result = 31 * result + (if (isSelected) 1 else 0)
		return result
	}

	override fun toString(): String {
		return "Item(serverId=$serverId, name=$name, isSelected=$isSelected)"
	}
}
