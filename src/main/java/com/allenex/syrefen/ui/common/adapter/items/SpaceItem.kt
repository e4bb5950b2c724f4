/*
 * An adapter item for blank vertical space, whose height comes from a dimension resource id held
 * in size.
 */
package com.allenex.syrefen.ui.common.adapter.items

import android.content.Context

import com.minyushov.adapter.ModularItem

class SpaceItem(private val size: Int) : ModularItem {

    /**
     * Resolves the stored resource id into whole pixels using the given context's resources.
     */
    fun resolveHeight(context: Context): Int {
        return context.resources.getDimensionPixelOffset(size)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpaceItem) return false

        if (size != other.size) return false

        return true
    }

    override fun hashCode(): Int {
        return size
    }

    override fun toString(): String {
        return "Item(size=$size)"
    }
}
