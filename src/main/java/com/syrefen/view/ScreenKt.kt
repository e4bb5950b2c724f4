/*
 * Returns the default display's size in pixels, or a 0×0 point when no WindowManager is available.
 */
package com.syrefen.view

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import androidx.core.content.ContextCompat

fun Context.screenSize(): Point {
    val display = ContextCompat.getSystemService(this, WindowManager::class.java)?.defaultDisplay
    val size = Point()
    display?.getSize(size)
    return size
}
