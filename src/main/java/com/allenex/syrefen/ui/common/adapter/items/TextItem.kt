/*
 * An adapter item holding one piece of text; two items are equal when their texts compare equal,
 * and the hash follows the text.
 */
package com.allenex.syrefen.ui.common.adapter.items

import com.minyushov.adapter.ModularItem

class TextItem(val text: CharSequence) : ModularItem {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextItem) return false

        if (text != other.text) return false

        return true
    }

    override fun hashCode() = text.hashCode()

    override fun toString() = "Item(text=$text)"
}
