/*
 * Drives the networking pager: while a view is attached it maps each event component from the
 * model to tabs for the view, and the add action turns the chosen tab into an attendee search
 * type.
 */
package com.allenex.syrefen.ui.networking

import android.content.Context
import com.syrefen.pager.BasePagerPresenter
import com.syrefen.pager.PagerDependencies
import com.syrefen.pager.PagerView2
import com.syrefen.pager.TabItem
import com.allenex.syrefen.attendees.ui.search.AttendeesSearch
import com.allenex.syrefen.ui.networking.chats.NetworkingChatsTab
import com.allenex.syrefen.ui.networking.meetings.NetworkingMeetingsTab
import io.reactivex.disposables.CompositeDisposable

class NetworkingPresenter(
    context: Context,
    model: PagerDependencies,
    router: NetworkingRouter
) : BasePagerPresenter<PagerDependencies, NetworkingRouter>(context, model, router), NetworkingTabsView {

    private val disposables = CompositeDisposable()

    override fun attachView(view: PagerView2) {
        super.attachView(view)

        // distinctUntilChanged compares the lists element by element with NetworkingTab.equals, so
        // two emissions for an event 7 chat component both give [NetworkingChatsTab(7)] and
        // updateTabs runs once.
        model.events2.map(ComponentToTabsMapper::toTabs).distinctUntilChanged().subscribe { updateTabs(it) }
            .also { disposables.add(it) }
    }

    override fun detachView() {
        super.detachView()

        // Unlike dispose, clear leaves the container usable for the next attachView.
        disposables.clear()
    }

    override fun showTab(tab: TabItem) {
        router.openAttendeesSearch(
            if (tab is NetworkingChatsTab)
                AttendeesSearch.Type.CHAT_ATTENDEE
            else if (tab is NetworkingMeetingsTab)
                AttendeesSearch.Type.MEETING_ATTENDEE
            else
                AttendeesSearch.Type.ATTENDEE
        )
    }
}
