/*
 * Describes a pager tab whose identity is its componentId: two components are equal only when they
 * share both runtime class and id. createTabView builds a presenter from the title and badge,
 * binds it to the tab and installs a TabItemView as the tab's custom view.
 */
package com.allenex.syrefen.attendees.ui.pager.common

import android.content.Context
import android.view.View
import com.syrefen.pager.TabItem
import com.syrefen.pager.TabItemView
import com.syrefen.pager.TabPresenterImpl
import com.google.android.material.tabs.TabLayout

abstract class PagerComponent(val componentId: String) : TabItem {

    /**
     * Checking the class keeps subclasses with the same id from being equal.
     */
    override fun equals(other: Any?) = if (this === other) true else javaClass == other?.javaClass && componentId == (other as PagerComponent).componentId

    override fun hashCode() = componentId.hashCode()

    abstract override fun getTitle(context: Context): TabItem.TitleSource

    override fun createTabView(context: Context, tab: TabLayout.Tab): View {
        val presenter = TabPresenterImpl(getTitle(context), getBadge(context))

        presenter.bindTab(tab)

        return TabItemView(context).also {
            it.setPresenter(presenter)
        }.also {
            tab.customView = it
        }
    }

}
