/*
 * Drives the attendees pager. Each attachView builds an AttendeesTabAll and an
 * AttendeesTabFavorite from the model's pagerId, title and role and passes them to updateTabs on
 * the main thread. detachView drops that pending work, and the search action goes to
 * router.openSearch.
 */
package com.allenex.syrefen.attendees.list

import android.content.Context
import com.syrefen.pager.BasePagerPresenter
import com.syrefen.pager.PagerView2
import com.allenex.syrefen.attendees.ui.pager.all.AttendeesTabAll
import com.allenex.syrefen.attendees.ui.pager.common.AttendeeSelectionListener
import com.allenex.syrefen.attendees.ui.pager.common.PagerComponent
import com.allenex.syrefen.attendees.ui.pager.favorites.AttendeesTabFavorite
import com.allenex.syrefen.meetings.ui.MeetingAlarmView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.Callable

internal class AttendeesTabPresenter(
  context: Context,
  model: AttendeesModel,
  router: AttendeesRouter,
  private val attendeesRouter: AttendeeSelectionListener,
  private val meetingsPresenter: MeetingAlarmView
) : BasePagerPresenter<AttendeesModel, AttendeesRouter>(context, model, router), AttendeesTabView {

  /**
   * clear() rather than dispose() is used on detach, so the same container can take subscriptions
   * from the next attachView.
   */
  private val viewDisposable = CompositeDisposable()

  override fun attachView(view: PagerView2) {
    super.attachView(view)

    // Without subscribeOn the callable runs on the subscribing thread; only delivery of the tab
    // list moves to the main thread.
    val disposable = Single.fromCallable(
      Callable<List<PagerComponent>> {
        // The two tab constructors take pagerId and title in opposite order.
        listOf(
          AttendeesTabAll(
            model.pagerId,
            model.title,
            model.role,
            attendeesRouter,
            meetingsPresenter
          ),
          AttendeesTabFavorite(
            model.title,
            model.pagerId,
            model.role,
            attendeesRouter,
            meetingsPresenter
          )
        )
      }
    )
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe { tabs -> updateTabs(tabs) }

    // Tracking the subscription lets detachView cancel tab delivery to a view that has gone.
    viewDisposable.add(disposable)
  }

  override fun detachView() {
    super.detachView()

    // Called after super.detachView, so any tab list not yet delivered is dropped.
    viewDisposable.clear()
  }

  override fun onSearchClick() {
    router.openSearch()
  }
}
