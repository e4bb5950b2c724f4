/*
 * List item holding a drawable resource id for a built-in logo, equal and hashed by that id alone.
 */
package com.allenex.syrefen.ui.menu.logo

import com.minyushov.adapter.ModularItem

class ResourceLogoItem(
    val imageRes: Int
) : ModularItem {

    override fun equals(other: Any?): Boolean {
        return this === other ||
                other is ResourceLogoItem &&
                imageRes == other.imageRes
    }

    override fun hashCode(): Int {
        return imageRes.hashCode()
    }

    override fun toString(): String {
        return "Item(image=$imageRes)"
    }
}
