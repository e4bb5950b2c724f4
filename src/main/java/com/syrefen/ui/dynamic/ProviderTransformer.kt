/*
 * Pairs a value provider with a view transformer. transform asks the provider for a fresh value on
 * every call and passes it to the stored transformer, or to one given by the caller.
 */
package com.syrefen.ui.dynamic

import android.view.View

internal class ProviderTransformer<out T> constructor(
    private val provider: () -> T,
    private val transformer: (View, T) -> Unit
) {

    fun transform(view: View, transformer: (View, T) -> Unit = this.transformer) {
        transformer(view, provider())
    }

}
