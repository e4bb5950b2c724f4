/*
 * Shows a paged list of attendees in a view and sends clicks and favorite toggles to a router, a
 * data source and analytics. At construction, pages from the data source are pushed into a
 * BehaviorRelay, so the latest list is kept before any view exists and replayed when
 * onViewAppeared binds it. Each appearance also watches the permission state (showing an alert and
 * refreshing when it is true) and joins two string-array streams into an alphabet indexer for fast
 * scrolling. Subscriptions made per appearance or per action go into alertDisposables, which
 * detachView clears, while the source and page bindings go into disposables, which onViewDestroyed
 * disposes. attachView should come before onViewAppeared, because every view call is skipped while
 * view is null.
 */
package com.allenex.syrefen.attendees.ui.pager.common

import android.widget.SectionIndexer
import androidx.paging.PagedList
import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.attendees.AttendeeNames
import com.allenex.syrefen.attendees.data.AttendeeItem
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.ui.common.view.PlaceholderView
import com.allenex.syrefen.ui.common.widget.AlphabetIndexer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

internal class AttendeesPresenterImpl(private val mode: Attendees.Mode,
                                   private val model: AttendeesDataSource,
                                   private val router: AttendeeSelectionListener,
                                   private val placeholder: PlaceholderView.Model) : AttendeesPresenter {

  /**
   * Replays the latest PagedList to a new subscriber, so pages that arrived before the view was
   * bound are shown as soon as it binds.
   */
  private val attendeesRelay = BehaviorRelay.create<PagedList<AttendeeItem>>()
  private val disposables = CompositeDisposable()
  /**
   * Never set back to true, so only the first appearance subscribes to attendeesRelay.
   */
  private var firstLoad = true

  /**
   * Unlike disposables, this is cleared rather than disposed, so it can take new subscriptions
   * after each detachView.
   */
  private val alertDisposables = CompositeDisposable()
  override val screenName get() = model.screenName

  private var view: AttendeesPagerView? = null

  init {
    model.attendeePages
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(attendeesRelay)
        .also { disposables.add(it) }
  }

  override fun onViewAppeared() {
    model.hasPermission
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { it: Boolean ->
          if (it) {
            view?.showIntervalsAlert()
            model.refreshAttendees()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
                .also { alertDisposables.add(it) }
          }
        }
        .also { alertDisposables.add(it) }

    // The attendees stream is bound to the view only once per presenter.
    if (firstLoad) {
      firstLoad = false
      // Repeated emissions of an equal list are dropped, so the view is not given the same list
      // twice in a row.
      attendeesRelay
          .distinctUntilChanged()
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe { showAttendees(it) }
          .also { disposables.add(it) }
    }

    // Emits only after both streams have emitted, and then again when either one changes; the
    // first array is the alphabet and the second the data, as IndexerCombiner passes them.
    Observable.combineLatest(
        model.permissionsToCheck.distinctUntilChanged(),
        model.permissionsToRequest.distinctUntilChanged(),
        IndexerCombiner
    )
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { showIndexer(it) }
        .also { alertDisposables.add(it) }
  }

  override fun onViewDestroyed() {
    disposables.dispose()
    view = null
  }

  /**
   * Sends the data source's meetingId to the router when the alert is confirmed.
   */
  override fun onAlertConfirmed() = router.onSectionIdChanged(model.meetingId)

  override fun attachView(view: AttendeesPagerView) {
    this.view = view
    this.view?.run {
      setPlaceholder(placeholder)
    }
  }

  override fun detachView() {
    alertDisposables.clear()
  }

  override fun onAttendeeClicked(attendee: AttendeeItem) = router.onAttendeeSelected(attendee)

  override fun onAttendeeStatusChanged(attendee: AttendeeItem, selected: Boolean) {
    // The update runs in the background, and the analytics call below is made right away rather
    // than after it completes.
    model.updateAttendee(attendee, selected)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe()
        .also { alertDisposables.add(it) }

    val name = AttendeeNames.get(attendee.firstName, attendee.lastName)

    // Both branches map the role in the same way, and only the analytics event differs.
    if (selected) {
      model.analytics
          .personAddedToFavorites(
              when (attendee.role) {
                AttendeeRole.ATTENDEE -> Analytics.AttendeeRole.ATTENDEE
                AttendeeRole.SPEAKER -> Analytics.AttendeeRole.SPEAKER
              },
              name,
              mode.modeName()
          )
    } else {
      model.analytics
          .personRemovedFromFavorites(
              when (attendee.role) {
                AttendeeRole.ATTENDEE -> Analytics.AttendeeRole.ATTENDEE
                AttendeeRole.SPEAKER -> Analytics.AttendeeRole.SPEAKER
              },
              name,
              mode.modeName()
          )
    }
  }

  private fun showAttendees(attendees: PagedList<AttendeeItem>){
    // The list is still submitted when it is empty, so the view shows the placeholder and an empty
    // list together.
    if(attendees.isEmpty())
      view?.showPlaceholder()
    else
      view?.hidePlaceholder()
    view?.submitAttendees(attendees)
  }

  private fun showIndexer(indexer: SectionIndexer) {
    view?.setSectionIndexer(indexer)

    val sections = indexer.sections

    // The fast scroller is shown only when the indexer has at least one section.
    if (sections.isNotEmpty()) {
      view?.showFastScroller()
    } else {
      view?.hideFastScroller()
    }
  }

  /**
   * These labels are passed as the mode argument of the favorite analytics events.
   */
  private fun Attendees.Mode.modeName() = when (this) {
    Attendees.Mode.DEFAULT -> "fromList"
    Attendees.Mode.FAVORITES -> "fromFavorites"
  }

  private object IndexerCombiner : BiFunction<Array<String>, Array<String>, AlphabetIndexer> {
    override fun apply(alphabet: Array<String>, data: Array<String>) =
        AlphabetIndexer(alphabet, data)
  }
}
