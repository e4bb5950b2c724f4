package com.allenex.syrefen.ui.resources

/**
 * A key that keeps the views of other keys alive while it is in the history.
 */
interface ParentKey {

    val parentKeys: Iterable<Any?>
}
