package com.syrefen.ui.dynamic

import android.view.View

/**
 * Applies a dynamic value of type T to a view. Custom transformers named in a layout are public
 * classes with a no-argument constructor that implement this type.
 */
typealias DynamicValueTransformer<T> = (View, T) -> Unit
