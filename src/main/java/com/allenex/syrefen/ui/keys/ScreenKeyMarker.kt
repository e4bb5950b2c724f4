package com.allenex.syrefen.ui.keys

/** Marks the key of a screen inside a flow. */
@Target(AnnotationTarget.CLASS)
annotation class ScreenKeyMarker
