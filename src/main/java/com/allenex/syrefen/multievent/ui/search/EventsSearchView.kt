/*
 * Search screen view that turns user input into ViewState values on a BehaviorRelay and animates
 * between SearchTransition states handed back by a presenter. Text edits, the clear button, taps
 * on the no-connection banner and taps on result items all push values into the relay, which the
 * presenter reads through getViewStates once it is attached in onAttachedToWindow. Each render
 * call cancels the running transition, snaps every view to the transition's starting state with
 * applyState, then plays one sequential Completable built by buildTransitionAnimation. The
 * presenter must be assigned before the view is attached, and only the input's focus survives a
 * saved instance state.
 */
package com.allenex.syrefen.multievent.ui.search

import android.content.Context
import android.graphics.drawable.TransitionDrawable
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewAnimator
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.syrefen.view.hideKeyboard
import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.multievent.R
import com.allenex.syrefen.multievent.R.id.eventsSearchActionView
import com.allenex.syrefen.multievent.R.id.eventsSearchBackButton
import com.allenex.syrefen.multievent.R.id.eventsSearchClearButton
import com.allenex.syrefen.multievent.R.id.eventsSearchContentView
import com.allenex.syrefen.multievent.R.id.eventsSearchEmptyView
import com.allenex.syrefen.multievent.R.id.eventsSearchFoundHiddenView
import com.allenex.syrefen.multievent.R.id.eventsSearchInputView
import com.allenex.syrefen.multievent.R.id.eventsSearchItemsView
import com.allenex.syrefen.multievent.R.id.eventsSearchNoConnectionView
import com.allenex.syrefen.multievent.R.id.eventsSearchQueryView
import com.allenex.syrefen.multievent.ui.list.EventItemModule
import com.allenex.syrefen.ui.common.adapter.linearLayoutManager
import com.allenex.syrefen.ui.common.utils.animationCompletable
import com.allenex.syrefen.ui.common.utils.hideAnimated
import com.allenex.syrefen.ui.common.utils.hideAnimatedCompletable
import com.allenex.syrefen.ui.common.utils.scaleUpAppear
import com.allenex.syrefen.ui.common.utils.scaleUpDisappearCompletable
import com.allenex.syrefen.ui.common.utils.setupDefaultTouchDelegates
import com.allenex.syrefen.ui.common.utils.showAnimatedCompletable
import com.allenex.syrefen.utils.keyboard.KeyboardHeightObservable
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

internal class EventsSearchView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), SearchView {

  /**
   * Diff-backed item source behind the RecyclerView adapter; buildTransitionAnimation submits
   * items to it for Results, Found and NoConnection targets.
   */
  private val adapter = com.minyushov.adapter.DiffDataSource<com.minyushov.adapter.ModularItem>()
  /**
   * Wraps the query bar's TransitionDrawable background; the Found animations call showFound and
   * hideFound, and applyState calls reset for every non-Found state.
   */
  private val inputBackground: EventsSearchInputBackground
  /**
   * Starts with Empty, and as a BehaviorRelay it replays its latest value, so a newly attached
   * presenter immediately receives the current view state.
   */
  private val viewStateRelay = BehaviorRelay.createDefault<ViewState>(ViewState.Empty)

  /**
   * Cleared on every render and on detach, so at most one transition chain is subscribed at a
   * time; the lifecycle set holds only the keyboard subscription.
   */
  private val transitionDisposables = CompositeDisposable()
  private val lifecycleDisposables = CompositeDisposable()

  /**
   * lateinit: onAttachedToWindow throws UninitializedPropertyAccessException if this is not
   * assigned before attachment.
   */
  lateinit var presenter: SearchPresenter

  init {
    FrameLayout.inflate(context, R.layout.events_search_view, this)

    // The cast requires the query view's background to be a TransitionDrawable; any other drawable
    // fails with ClassCastException during construction.
    inputBackground = EventsSearchInputBackground(findViewById<ConstraintLayout>(eventsSearchQueryView).background as TransitionDrawable)

    // Back and clear buttons increase touch area
    setupDefaultTouchDelegates(
      R.dimen.space_24,
      findViewById<ImageView>(eventsSearchBackButton),
      findViewById<ImageButton>(eventsSearchClearButton)
    )

    findViewById<ImageButton>(eventsSearchClearButton).setOnClickListener(::clearInput)

    // Reloading button
    findViewById<TextView>(eventsSearchNoConnectionView).setOnClickListener {
      // Re-emits the current input as a Query; unlike the TextWatcher path, this text is not
      // trimmed.
      viewStateRelay.accept(ViewState.Query(findViewById<EditText>(eventsSearchInputView).text.toString()))
    }

    findViewById<RecyclerView>(eventsSearchItemsView).addItemDecoration(SearchItemDecoration())
    findViewById<RecyclerView>(eventsSearchItemsView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) = Unit
      // event = true forces the banner's fade to be recomputed from the list's scroll offset on
      // every scroll step.
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) =
        updateErrorFade(recyclerView, findViewById(eventsSearchNoConnectionView), event = true)
    })

    findViewById<RecyclerView>(eventsSearchItemsView).layoutManager = linearLayoutManager(context)
    findViewById<RecyclerView>(eventsSearchItemsView).adapter = com.minyushov.adapter.ModularAdapter.create(
      adapter,
      EventItemModule { event, _ ->
        viewStateRelay.accept(ViewState.Select(event))
        // Emitting Empty right after Select leaves Empty as the relay's replayed latest value
        // rather than the selection.
        viewStateRelay.accept(ViewState.Empty)
      }
    )

    findViewById<EditText>(eventsSearchInputView).addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) = Unit

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Fires on every edit, including deletion down to an empty string; a null sequence is
        // treated as "" and surrounding spaces are trimmed.
        viewStateRelay.accept(ViewState.Query((s ?: "").toString().trim()))

        // The visibility checks make the 50 ms hide and scale-up run only when the text switches
        // between empty and non-empty, not on every keystroke.
        if (s.isNullOrEmpty() && findViewById<ImageButton>(eventsSearchClearButton).visibility == VISIBLE) {
          findViewById<ImageButton>(eventsSearchClearButton).hideAnimated(duration = 50L)
        }

        if (!s.isNullOrEmpty() && findViewById<ImageButton>(eventsSearchClearButton).visibility == INVISIBLE) {
          findViewById<ImageButton>(eventsSearchClearButton).scaleUpAppear(50L)
        }
      }
    })

    // Only IME Done is consumed, and it just hides the keyboard via close; other actions return
    // false so the default editor handling runs.
    findViewById<EditText>(eventsSearchInputView).setOnEditorActionListener { _, actionId, _ ->
      if (actionId != EditorInfo.IME_ACTION_DONE) {
        return@setOnEditorActionListener false
      }

      close()

      return@setOnEditorActionListener true
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()

    // In layout preview there is no presenter to attach, so the keyboard observer and presenter
    // wiring are skipped.
    if (isInEditMode) {
      return
    }

    // Subscribed with no handler; the subscription lasts only until onDetachedFromWindow clears
    // it.
    lifecycleDisposables.add(
      KeyboardHeightObservable(findViewById<FrameLayout>(eventsSearchContentView))
        .heightChanges()
        .subscribe())

    presenter.attach(this)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()

    if (isInEditMode) {
      return
    }

    presenter.detach()
    // clear rather than dispose keeps both composites usable if the view is attached again.
    transitionDisposables.clear()
    lifecycleDisposables.clear()
  }

  override fun onRestoreInstanceState(state: Parcelable) {
    // The cast requires the state to be the SavedState produced by onSaveInstanceState.
    val savedState = state as SavedState

    if (savedState.focused) {
      findViewById<EditText>(eventsSearchInputView).requestFocus()
    }

    super.onRestoreInstanceState(savedState.superState)
  }

  override fun onSaveInstanceState(): Parcelable {
    val state = SavedState(super.onSaveInstanceState())

    // True only when the focused descendant is the input itself, not some other child.
    state.focused = findFocus() == findViewById<EditText>(eventsSearchInputView)

    return state
  }

  override fun getViewStates(): Observable<ViewState> {
    return viewStateRelay
  }

  /**
   * Clearing first stops a half-finished chain, and applyState resets the views to transition.from
   * so the new animation starts from the same layout even after an interruption.
   */
  override fun render(transition: SearchTransition) {
    transitionDisposables.clear()
    applyState(transition.from)
    transitionDisposables.add(buildTransitionAnimation(transition).subscribe())
  }

  override fun close() = hideKeyboard(this)

  /**
   * Runs the hide helper on the no-connection banner for 100 ms and leaves it GONE; used when
   * leaving NoConnectionState while the banner still shows.
   */
  private fun showNoConnectionAnimation(): Completable =
    findViewById<TextView>(eventsSearchNoConnectionView).hideAnimatedCompletable(duration = 100L, visibility = View.GONE)

  /**
   * mergeArray subscribes all three at once and completes when the last finishes: the background
   * switches to its found look, the found panel hides and the list shows after 50 ms.
   */
  private fun showFoundAnimation(): Completable =
    Completable.mergeArray(
      Completable.fromAction { inputBackground.showFound() },
      findViewById<LinearLayout>(eventsSearchFoundHiddenView).hideAnimatedCompletable(duration = 100L),
      findViewById<RecyclerView>(eventsSearchItemsView).showAnimatedCompletable(duration = 100L, delay = 50L)
    )

  private fun showEmptyAnimation(): Completable =
    Completable.mergeArray(
      findViewById<RecyclerView>(eventsSearchItemsView).showAnimatedCompletable(duration = 100L, delay = 50L),
      findViewById<TextView>(eventsSearchEmptyView).hideAnimatedCompletable(duration = 100L)
    )

  /**
   * Switches the action view to child 0 after 300 ms on the main thread; for example, child 1
   * passes the filter and flips to 0, while child 0 gives an empty Maybe that completes at once.
   */
  private fun showSearchingAnimation(): Completable =
    Single.just(findViewById<ViewAnimator>(eventsSearchActionView).displayedChild)
      .filter(NonZeroActionFilter)
      .flatMapCompletable {
        Completable.complete()
          .delay(300L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
          .doOnComplete { setSearchActionViewItem(0) }
      }

  /**
   * Makes the banner visible, lets updateErrorFade compute its scroll-based alpha, keeps that
   * value (the local named translationY), zeroes the alpha, then animates back to it over 100 ms;
   * a kept value of 0 or less means the banner stays transparent.
   */
  private fun showErrorAnimation(): Completable =
    Single.fromCallable {
      findViewById<TextView>(eventsSearchNoConnectionView).visibility = View.VISIBLE
      updateErrorFade(findViewById<RecyclerView>(eventsSearchItemsView), findViewById(eventsSearchNoConnectionView), event = false)

      val translationY = findViewById<TextView>(eventsSearchNoConnectionView).alpha
      findViewById<TextView>(eventsSearchNoConnectionView).alpha = 0f

      translationY
    }
      .flatMapCompletable {
        if (it > 0) {
          findViewById<TextView>(eventsSearchNoConnectionView).animationCompletable { animator -> animator.setDuration(100L).alpha(it) }
        } else {
          Completable.complete()
        }
      }

  /**
   * Runs in parallel: the found panel's scale-up disappearance with 250 ms arguments, and the list
   * showing after a 500 ms delay.
   */
  private fun hideFoundAnimation(): Completable =
    Completable.mergeArray(
      findViewById<LinearLayout>(eventsSearchFoundHiddenView).scaleUpDisappearCompletable(250L, 250L),
      findViewById<RecyclerView>(eventsSearchItemsView).showAnimatedCompletable(duration = 100L, delay = 500L)
    )

  /**
   * When entering Found, the list is hidden while keeping visibility VISIBLE, and the found panel
   * shows 50 ms later, alongside the background's hideFound.
   */
  private fun hideFoundViewAnimation(): Completable =
    Completable.mergeArray(
      Completable.fromAction { inputBackground.hideFound() },
      findViewById<RecyclerView>(eventsSearchItemsView).hideAnimatedCompletable(duration = 100L, visibility = View.VISIBLE),
      findViewById<LinearLayout>(eventsSearchFoundHiddenView).showAnimatedCompletable(duration = 100L, delay = 50L)
    )

  /**
   * Mirror of showSearchingAnimation: moves to child 1 after 300 ms unless child 1 is already
   * displayed.
   */
  private fun showLoginAnimation(): Completable =
    Single.just(findViewById<ViewAnimator>(eventsSearchActionView).displayedChild)
      .filter(NonOneActionFilter)
      .flatMapCompletable {
        Completable.complete()
          .delay(300L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
          .doOnComplete { setSearchActionViewItem(1) }
      }

  /**
   * When the empty label is not visible, it is set, faded in and the list faded out together;
   * otherwise only the text is swapped with no animation.
   */
  private fun animateEmptyTitle(@StringRes text: Int): Completable =
    if (findViewById<TextView>(eventsSearchEmptyView).visibility != VISIBLE) {
      Completable.mergeArray(
        Completable.fromAction { findViewById<TextView>(eventsSearchEmptyView).setText(text) },
        findViewById<TextView>(eventsSearchEmptyView).showAnimatedCompletable(duration = 100L, delay = 50L),
        findViewById<RecyclerView>(eventsSearchItemsView).hideAnimatedCompletable(duration = 100L)
      )
    } else {
      Completable.fromAction {
        findViewById<TextView>(eventsSearchEmptyView).setText(text)
      }
    }

  private fun setEventsViewTopPadding(paddingTop: Int) {
    // Only the top padding changes, so list content can start below the no-connection banner while
    // the other paddings stay.
    findViewById<RecyclerView>(eventsSearchItemsView).setPadding(findViewById<RecyclerView>(eventsSearchItemsView).paddingLeft, paddingTop, findViewById<RecyclerView>(eventsSearchItemsView).paddingRight, findViewById<RecyclerView>(eventsSearchItemsView).paddingBottom)
  }

  private fun setSearchActionViewItem(toDisplayedChild: Int) {
    // The child is changed only when it differs from the current one.
    if (toDisplayedChild != findViewById<ViewAnimator>(eventsSearchActionView).displayedChild) {
      findViewById<ViewAnimator>(eventsSearchActionView).displayedChild = toDisplayedChild
    }
  }

  private fun showLoginBlocked(toState: SearchState.LoginNotAvailableState): Completable {
    // Rounded up: 59_999 and 60_000 ms give 1, 60_001 ms gives 2.
    val minutes = (toState.remainingMillis + TimeUnit.MINUTES.toMillis(1) - 1) / TimeUnit.MINUTES.toMillis(1)
    // The blocked-login string receives the rounded-up minute count as its format argument.
    val message = String.format(context.getString(R.string.events_search_login_blocked), minutes)

    // Same pattern as animateEmptyTitle: animate in when hidden, otherwise only replace the text.
    return if (findViewById<TextView>(eventsSearchEmptyView).visibility != VISIBLE) {
      Completable.mergeArray(
        Completable.fromAction { findViewById<TextView>(eventsSearchEmptyView).text = message },
        findViewById<TextView>(eventsSearchEmptyView).showAnimatedCompletable(duration = 100L, delay = 50L),
        findViewById<RecyclerView>(eventsSearchItemsView).hideAnimatedCompletable(duration = 100L)
      )
    } else {
      Completable.fromAction {
        findViewById<TextView>(eventsSearchEmptyView).text = message
      }
    }
  }

  private fun hideNoConnectionView() {
    findViewById<TextView>(eventsSearchNoConnectionView).visibility = GONE
  }

  /**
   * Stages are appended in order and concatenated, so each one starts only after the previous
   * completes.
   */
  private fun buildTransitionAnimation(transition: SearchTransition): Completable {
    val animations = mutableListOf<Completable>()

    // Entering Results or Found from any other state first runs the list/empty-view swap and
    // returns the action view to child 0.
    if (
      transition.from !is SearchState.ResultsState && transition.to is SearchState.ResultsState ||
      transition.from !is SearchState.FoundState && transition.to is SearchState.FoundState
    ) {
      animations += showEmptyAnimation()
      animations += showSearchingAnimation()
    }

    // Only the first matching leave branch is added, so leaving Found never also plays the
    // searching or no-connection exits.
    if (transition.from is SearchState.FoundState && transition.to !is SearchState.FoundState) {
      animations += showFoundAnimation()
    } else if (transition.from is SearchState.SearchingState && transition.to !is SearchState.SearchingState) {
      animations += showSearchingAnimation()
    } else if (transition.from is SearchState.NoConnectionState && transition.to !is SearchState.NoConnectionState) {
      // An alpha of 0 means the banner was scrolled fully out, so it is hidden at once instead of
      // animated.
      if (findViewById<TextView>(eventsSearchNoConnectionView).alpha == 0L.toFloat()) {
        hideNoConnectionView()
      } else {
        animations += showNoConnectionAnimation()
      }
    }

    if (transition.from !is SearchState.FoundState && transition.to is SearchState.FoundState) {
      animations += hideFoundViewAnimation()
    }

    if (transition.to is SearchState.NoConnectionState) {
      animations += Completable.fromAction { setEventsViewTopPadding(findViewById<TextView>(eventsSearchNoConnectionView).height) }

      // Staying in NoConnection shows child 1 and then child 0 again: the delay postpones
      // completion by 500 ms before andThen switches back.
      if (transition.from is SearchState.NoConnectionState) {
        animations += Completable
          .fromAction { setSearchActionViewItem(1) }
          .delay(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
          .andThen(Completable.fromAction { setSearchActionViewItem(0) })
      } else {
        // On first entry into NoConnection the list scrolls to the top, where the banner's fade is
        // fully opaque.
        animations += Completable.fromAction { findViewById<RecyclerView>(eventsSearchItemsView).smoothScrollToPosition(0) }
      }
    } else {
      animations += Completable.fromAction { setEventsViewTopPadding(0) }
    }

    if (transition.from !is SearchState.NoConnectionState && transition.to is SearchState.NoConnectionState) {
      animations += showEmptyAnimation()
      animations += showErrorAnimation()
    }

    // NoConnectionState carries items too, so the earlier results stay listed under the banner.
    animations += when (transition.to) {
      is SearchState.ResultsState -> Completable.fromAction { adapter.submitItems(transition.to.items) }
      is SearchState.FoundState -> Completable.fromAction { adapter.submitItems(listOf(transition.to.item)) }
      is SearchState.NoConnectionState -> Completable.fromAction { adapter.submitItems(transition.to.items) }
      else -> Completable.complete()
    }

    // Only the first matching entry branch runs; for example, Searching to Found skips the login
    // animation and plays hideFoundAnimation.
    if (transition.from !is SearchState.SearchingState && transition.to is SearchState.SearchingState) {
      animations += showLoginAnimation()
    } else if (transition.from !is SearchState.FoundState && transition.to is SearchState.FoundState) {
      animations += hideFoundAnimation()
    } else if (transition.from !is SearchState.EmptyState && transition.to is SearchState.EmptyState) {
      animations += animateEmptyTitle(R.string.events_search_hint)
    } else if (transition.from !is SearchState.NotFoundState && transition.to is SearchState.NotFoundState) {
      animations += animateEmptyTitle(R.string.events_search_not_found)
    } else if (transition.from !is SearchState.LoginNotAvailableState && transition.to is SearchState.LoginNotAvailableState) {
      animations += showLoginBlocked(transition.to)
    }

    // concat stops at the first error, so a failing stage cancels the ones after it.
    return Completable.concat(animations)
  }

  /**
   * Cancels running view animations and sets alpha, scale and visibility directly from the state,
   * so the transition always starts from a known layout.
   */
  private fun applyState(state: SearchState) {
    findViewById<RecyclerView>(eventsSearchItemsView).animate().cancel()
    findViewById<LinearLayout>(eventsSearchFoundHiddenView).animate().cancel()
    findViewById<TextView>(eventsSearchEmptyView).animate().cancel()

    findViewById<LinearLayout>(eventsSearchFoundHiddenView).animate().cancel()
    findViewById<LinearLayout>(eventsSearchFoundHiddenView).scaleX = 1f
    findViewById<LinearLayout>(eventsSearchFoundHiddenView).scaleY = 1f

    if (state is SearchState.FoundState) {
      findViewById<LinearLayout>(eventsSearchFoundHiddenView).visibility = View.VISIBLE
    } else {
      inputBackground.reset()
      findViewById<LinearLayout>(eventsSearchFoundHiddenView).visibility = View.INVISIBLE
    }

    findViewById<TextView>(eventsSearchEmptyView).visibility =
      if (state is SearchState.NotFoundState || state is SearchState.EmptyState || state is SearchState.LoginNotAvailableState) {
        View.VISIBLE
      } else {View.GONE}
    findViewById<RecyclerView>(eventsSearchItemsView).alpha = 1f
    findViewById<TextView>(eventsSearchNoConnectionView).visibility =
      if (state is SearchState.NoConnectionState) {
        View.VISIBLE
      } else {
        View.INVISIBLE
      }
    updateErrorFade(findViewById<RecyclerView>(eventsSearchItemsView), findViewById(eventsSearchNoConnectionView), event = false)
    // Matches buildTransitionAnimation: top padding equals the banner height only in
    // NoConnectionState.
    setEventsViewTopPadding(if (state is SearchState.NoConnectionState) {findViewById<TextView>(eventsSearchNoConnectionView).height} else {0})

    // Child 1 is shown while searching and child 0 otherwise, the same indices the searching and
    // login animations switch between.
    setSearchActionViewItem(if (state is SearchState.SearchingState) {1} else {0})

    findViewById<ImageButton>(eventsSearchClearButton).animate().cancel()
    findViewById<ImageButton>(eventsSearchClearButton).alpha = 1f
    // The clear button is visible exactly when the input has text, regardless of any hide or show
    // animation that was cancelled.
    findViewById<ImageButton>(eventsSearchClearButton).visibility = if (findViewById<EditText>(eventsSearchInputView).text.isEmpty()) {
      View.INVISIBLE
    } else {
      View.VISIBLE
    }

    findViewById<TextView>(eventsSearchEmptyView).alpha = 1f
    findViewById<TextView>(eventsSearchEmptyView).visibility =
      if (state is SearchState.NotFoundState || state is SearchState.EmptyState || state is SearchState.LoginNotAvailableState) {
        View.VISIBLE
      } else {
        View.GONE
      }
  }

  private fun clearInput(clearButton: View) {
    // setText fires the TextWatcher, which emits Query("") first; the Empty sent next becomes the
    // relay's latest value.
    findViewById<EditText>(eventsSearchInputView).setText("")
    viewStateRelay.accept(ViewState.Empty)

    if (clearButton.visibility == VISIBLE) {
      clearButton.hideAnimated()
    }
  }

  /**
   * When the banner is visible, this sets its alpha from the scroll offset. Example: height 100
   * and offset 40 give alpha 0.6, scale 0.6 and translationY -20, which lifts the banner by half
   * its shrink; an offset of 100 or more leaves alpha 0 with scale untouched. A non-scroll call on
   * an opaque banner keeps alpha 1.
   */
  private fun updateErrorFade(items: RecyclerView, noConnection: TextView, event: Boolean) {
    if (noConnection.visibility != VISIBLE) {return}

    val height = noConnection.height.toFloat()
    var alpha = 1f

    if (event || noConnection.alpha == 0f) {
      alpha = (height - items.computeVerticalScrollOffset()) / height
    }

    if (alpha > 0) {
      noConnection.scaleX = alpha
      noConnection.scaleY = alpha
      noConnection.alpha = alpha
      noConnection.translationY = height * (alpha - 1f) / 2f
    } else {
      noConnection.alpha = 0f
    }
  }

  /**
   * Persists only whether the search input was focused, written to the parcel as 1 or 0.
   */
  private class SavedState : View.BaseSavedState {

    var focused = false

    constructor(superState: Parcelable?) : super(superState)

    constructor(source: Parcel) : super(source) {
      focused = source.readInt() == 1
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
      super.writeToParcel(out, flags)

      out.writeInt(if (focused) 1 else 0)
    }

    override fun describeContents(): Int {
      return 0
    }

    companion object {

      @JvmField
      val CREATOR = object : Parcelable.Creator<SavedState> {
        override fun createFromParcel(parcel: Parcel): SavedState = SavedState(parcel)

        override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
      }
    }
  }
}
