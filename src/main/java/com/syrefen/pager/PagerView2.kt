package com.syrefen.pager

interface PagerView2 {
    /**
     * Set new tabs
     * @param tabItems item present tab
     */
    fun setTabs(tabItems: List<TabItem>)

    /**
     * Show tab layout view
     */
    fun showTabLayout()

    /**
     * Hide tab layout view; used when there is at most one tab.
     */
    fun hideTabLayout()

    /**
     * Set pager title
     */
    fun setTitle(title: CharSequence?)

    /**
     * Hide pager title
     */
    fun hideTitle()
}
