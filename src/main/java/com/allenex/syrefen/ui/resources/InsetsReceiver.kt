package com.allenex.syrefen.ui.resources

/**
 * A page that keeps its content clear of the bars drawn over it.
 */
interface InsetsReceiver {

    fun applyInsets(left: Int, top: Int, right: Int, bottom: Int)
}
