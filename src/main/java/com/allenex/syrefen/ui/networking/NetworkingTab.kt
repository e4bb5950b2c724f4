/*
 * Base for networking tabs: two tabs are equal when concrete class, eventId and tab type match,
 * and createTabView gives each TabLayout tab a custom view driven by the subclass's title and
 * badge.
 */
package com.allenex.syrefen.ui.networking

import android.content.Context
import android.view.View
import com.syrefen.pager.TabItem
import com.syrefen.pager.TabItemView
import com.syrefen.pager.TabPresenterImpl
import com.google.android.material.tabs.TabLayout

abstract class NetworkingTab(
    protected val eventId: Long,
    private val tabType: Type
) : TabItem {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass keeps tabs of different subclasses apart even when their fields
        // match.
        if (javaClass != other?.javaClass) return false

        return eventId == (other as NetworkingTab).eventId
                && tabType == other.tabType
    }

    override fun hashCode(): Int =
        31 * eventId.hashCode() + tabType.hashCode()

    override fun createTabView(context: Context, tab: TabLayout.Tab): View {
        // The presenter is bound to the TabLayout tab before its view is made and set as
        // customView.
        val presenter = TabPresenterImpl(getTitle(context), getBadge(context)).also {
            it.bindTab(tab)
        }
        val view = TabItemView(context).apply {
            setPresenter(presenter)
        }
        tab.customView = view
        return view
    }

    enum class Type { CHATS, MEETINGS }
}
