package com.syrefen.pager

/**
 * Told when the page of a tab shows, is about to hide and hid.
 */
interface TabListener {

    fun onTabAppeared(tab: TabItem)

    fun onTabWillDisappear(tab: TabItem) {}

    fun onTabDisappeared(tab: TabItem) {}
}
