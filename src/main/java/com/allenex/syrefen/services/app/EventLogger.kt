/*
 * Contract for logging a named event with an optional Bundle of parameters, with the result
 * reported through a Completable.
 */
package com.allenex.syrefen.services.app

import android.os.Bundle
import io.reactivex.Completable

interface EventLogger {
    fun logEvent(name: String, params: Bundle?): Completable

    companion object Holder
}
