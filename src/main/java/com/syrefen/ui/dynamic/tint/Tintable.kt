/*
 * Contract for components that accept a ColorStateList tint from outside.
 */
package com.syrefen.ui.dynamic.tint

import android.content.res.ColorStateList

interface Tintable {

    fun setTint(tint: ColorStateList)
}
