/*
 * Immutable list item describing a menu logo: its branding type, an optional title, an image
 * reference and a target URL. Equality and hashing compare all four fields by value, and
 * MenuLogoModule uses that equality to decide whether two items are the same item.
 */
package com.allenex.syrefen.ui.menu.logo

import com.allenex.syrefen.api.content.entities.EventSettings.Branding
import com.minyushov.adapter.ModularItem

class MenuLogoItem(
    val type: Branding.MenuLogo.Type,
    val title: String?,
    val image: String?,
    val targetUrl: String?
) : ModularItem {

    override fun equals(other: Any?): Boolean {
        return this === other ||
                other is MenuLogoItem &&
                type == other.type &&
                title == other.title &&
                image == other.image &&
                targetUrl == other.targetUrl
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // A null field adds 0, so a null title gives 31 * result + 0.
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (targetUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Item(type=$type, title=$title, image=$image, targetUrl=$targetUrl)"
    }
}
