package com.allenex.syrefen.ui.resources

/**
 * A key whose screen view is created anew on every traversal to it instead of being cached.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class NotCached
