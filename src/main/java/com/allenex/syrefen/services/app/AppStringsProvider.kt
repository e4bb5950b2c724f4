/*
 * Contract for supplying localized app strings as an Observable stream.
 */
package com.allenex.syrefen.services.app

import io.reactivex.Observable

interface AppStringsProvider {
    fun getStrings(): Observable<AppStrings>
}
