package com.allenex.syrefen.ui.resources

/**
 * A list item that may be the selected one of its list (a day, a location).
 */
interface SelectableItem {
    val isSelected: Boolean
}
