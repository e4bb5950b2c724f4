package com.syrefen.pager

/**
 * Where a pager's presenter leaves to: back from the pager.
 */
interface PagerRouter {
    fun back()
}
