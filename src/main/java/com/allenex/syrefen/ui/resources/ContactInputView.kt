package com.allenex.syrefen.ui.resources

/**
 * A screen view that analytics tracks under its name each time it appears.
 */
interface ContactInputView {

    val screenName: String
}
