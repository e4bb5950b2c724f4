package com.allenex.syrefen.ui.keys

/** Marks the key of a screen that a flow starts on (its toolbar shows the navigation badge). */
@Target(AnnotationTarget.CLASS)
annotation class TopLevelScreen
