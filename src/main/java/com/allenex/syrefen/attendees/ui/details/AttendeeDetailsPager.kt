package com.allenex.syrefen.attendees.ui.details

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import com.allenex.forumrg.mvproduction.R
import com.allenex.syrefen.attendees.ui.pager.common.PagerComponent
import com.allenex.syrefen.ui.attendees.AttendeeNavigationRouter
import com.allenex.syrefen.ui.common.widget.Toolbar
import com.google.android.material.tabs.TabLayout
import com.syrefen.pager.BasePagerPresenter
import com.syrefen.pager.PagerModel
import com.syrefen.pager.PagerView
import com.syrefen.pager.PagerView2
import com.syrefen.pager.StaticTitleSource
import com.syrefen.pager.TabItem

/** One tab of a person's details: its type, its title and its page. */
internal class AttendeeDetailsTabItem(
    val type: AttendeeDetailsTab.Type,
    @StringRes private val title: Int,
    private val page: (Context) -> View
) : PagerComponent(type.name) {

    override fun getTitle(context: Context): TabItem.TitleSource = StaticTitleSource(context.getString(title))

    override fun createView(context: Context) = page(context)
}

/** Shows the details' [tabs] (the strip only when there are several); back closes the screen. */
internal class AttendeeDetailsPresenter(
    context: Context,
    router: AttendeeNavigationRouter,
    private val tabs: List<AttendeeDetailsTabItem>
) : BasePagerPresenter<PagerModel, AttendeeNavigationRouter>(context, PagerModel(0, ""), router) {

    override fun attachView(view: PagerView2) {
        super.attachView(view)
        updateTabs(tabs)
    }
}

/** The details' pager with a back arrow, opened on the tab at [selected] the first time its tabs are set. */
internal class AttendeeDetailsPagerView(context: Context, private var selected: Int) : PagerView<AttendeeDetailsPresenter>(context) {

    init {
        findViewById<Toolbar>(R.id.pager_view_toolbar).setNavigationIcon(R.drawable.abc_ic_ab_back_material)
    }

    override fun setTabs(tabItems: List<TabItem>) {
        super.setTabs(tabItems)
        findViewById<TabLayout>(R.id.pager_view_tab_layout).getTabAt(selected)?.select()
        selected = -1
    }
}
