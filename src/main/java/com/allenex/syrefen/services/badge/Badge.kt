package com.allenex.syrefen.services.badge

/**
 * What a menu item or a navigation icon shows over its icon: [value] unread things, hidden while
 * [isZero].
 */
interface Badge<T> {

    val value: T

    fun isZero(): Boolean
}

/** The number of unread notifications of a component. */
data class CountBadge(override val value: Int) : Badge<Int> {

    override fun isZero() = value <= 0
}
