/*
 * Closes the given event on any error; openEvent attaches it so a failed open does not leave that
 * event open.
 */
package com.allenex.syrefen.services.event

import io.reactivex.functions.Consumer

internal class CloseEventErrorHandler(private val event: OpenEvent) : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        event.close()
    }
}
