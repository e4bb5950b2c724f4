/*
 * Adapts a completion lambda to the Runnable that withEndAction takes.
 */
package com.allenex.syrefen.ui.common.utils

internal class CompletionRunnable(private val completion: () -> Unit) : Runnable {

    override fun run() {
        completion()
    }
}
