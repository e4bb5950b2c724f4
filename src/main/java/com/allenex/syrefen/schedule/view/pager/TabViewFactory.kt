/*
 * Base tab item that renders its title and badge through a custom TabItemView bound to a
 * TabPresenterImpl; subclasses must supply the title.
 */
package com.allenex.syrefen.schedule.view.pager

import android.content.Context

import com.syrefen.pager.TabItem
import com.syrefen.pager.TabPresenterImpl
import com.google.android.material.tabs.TabLayout

/**
 * A tab item that shows its title and badge in a custom tab view.
 */
abstract class TabViewFactory : TabItem {

    abstract override fun getTitle(context: Context): TabItem.TitleSource

    override fun createTabView(
        context: Context,
        tab: TabLayout.Tab,
    ): android.view.View {
        val presenter = TabPresenterImpl(getTitle(context), getBadge(context))
        presenter.bindTab(tab)

        val tabItemView = com.syrefen.pager.TabItemView(context)
        tabItemView.setPresenter(presenter)
        tab.setCustomView(tabItemView)

        return tabItemView
    }

    /**
     * Equality is by concrete class only, so two instances of the same subclass count as the same
     * tab.
     */
    override fun equals(other: Any?) =
        this === other || other != null && this::class == other::class

    /**
     * Hashes the class to stay consistent with equals.
     */
    override fun hashCode() = this::class.hashCode()
}
