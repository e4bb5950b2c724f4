/*
 * List item for a partner logo: a required image reference and an optional link, compared and
 * hashed by both values.
 */
package com.allenex.syrefen.ui.menu.logo

import com.minyushov.adapter.ModularItem

class PartnerLogoItem(
    val image: String,
    val url: String?
) : ModularItem {

    override fun equals(other: Any?): Boolean {
        return this === other ||
                other is PartnerLogoItem &&
                image == other.image &&
                url == other.url
    }

    override fun hashCode(): Int {
        var result = image.hashCode()
        // A null url adds 0 to the hash.
        result = 31 * result + (url?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Item(image=$image, url=$url)"
    }
}
