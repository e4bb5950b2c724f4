/*
 * A custom Android layout shows a list of events under a collapsing app bar, with a search overlay
 * and loading, empty and advertisement states. An EventsPresenter drives it through the
 * EventsScreen methods, and it calls back into that presenter from clicks, back presses and the
 * appear and disappear lifecycle. Event items flow from showEvents into a DiffDataSource that
 * backs a ModularAdapter. The section ranges for the same batch go into a SectionHeaders object
 * that both header decorations read. bindPresenters must run before any click or lifecycle
 * callback, and search transitions set a flag that blocks item clicks until the animation ends.
 */
package com.allenex.syrefen.multievent.ui.list

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.ui.common.view.LoadingView
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.syrefen.view.hideKeyboard
import com.syrefen.view.showKeyboard
import com.google.android.material.appbar.AppBarLayout
import com.allenex.syrefen.multievent.R
import com.allenex.syrefen.multievent.ui.search.EventsSearchView
import com.allenex.syrefen.multievent.ui.search.SearchPresenter
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration
import com.allenex.syrefen.ui.common.adapter.linearLayoutManager
import com.allenex.syrefen.ui.common.utils.LongPressTouchListener
import com.allenex.syrefen.ui.common.utils.hideAnimated
import com.allenex.syrefen.ui.common.utils.hideAnimatedCompletable
import com.allenex.syrefen.ui.common.utils.scaleUpAppear
import com.allenex.syrefen.ui.common.utils.showAnimated
import com.allenex.syrefen.ui.common.utils.showAnimatedCompletable
import com.allenex.syrefen.ui.resources.ViewLifecycle
import com.allenex.syrefen.ui.resources.Callbacks.BackPressHandler
import com.syrefen.ui.dynamic.DynamicValuesManager
import com.minyushov.adapter.DiffDataSource
import com.minyushov.adapter.ModularAdapter
import com.minyushov.adapter.ModularItem
import io.reactivex.Completable
import io.reactivex.functions.Action
import org.koin.core.context.GlobalContext

/**
 * The context is wrapped in the events theme so inflated children resolve its attributes whatever
 * the host theme is; defStyle defaults to the eventsViewStyle attribute.
 */
class EventsView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = R.attr.eventsViewStyle
) : ConstraintLayout(
    ContextThemeWrapper(context, R.style.Theme_Syrefen_Events),
    attrs,
    defStyle
), EventsScreen, BackPressHandler, ViewLifecycle {

    // Item source shared with the adapter; showEvents replaces its contents with each new batch.
    private val adapterRegistry = DiffDataSource<ModularItem>()

    // One instance feeds both the sticky header decoration and the inline section header
    // decoration, so both read the same section ranges.
    private val headerDecoration = SectionHeaders()

    // Assigned only in bindPresenters; every listener and lifecycle callback dereferences it, so
    // any of them firing before binding throws UninitializedPropertyAccessException.
    private lateinit var presenter: EventsPresenter

    // Item clicks are ignored while a search transition is running
    private var transitioning = false

    // Views are looked up on each access, not cached; lookups only succeed after the inflate call
    // in init.
    private val eventsAppbarLayout get() = findViewById<AppBarLayout>(R.id.eventsAppbarLayout)
    private val eventsCollapsingToolbarLayout get() = findViewById<View>(R.id.eventsCollapsingToolbarLayout)
    private val eventsHeaderImage get() = findViewById<ImageView>(R.id.eventsHeaderImage)
    private val eventsSearchButton get() = findViewById<View>(R.id.eventsSearchButton)
    private val eventsSearchBackButton get() = findViewById<View>(R.id.eventsSearchBackButton)
    private val eventsShadow get() = findViewById<View>(R.id.eventsShadow)
    private val eventsContentView get() = findViewById<View>(R.id.eventsContentView)
    private val eventsItemsView get() = findViewById<RecyclerView>(R.id.eventsItemsView)
    private val eventsLoadingView get() = findViewById<LoadingView>(R.id.eventsLoadingView)
    private val eventsEmptyView get() = findViewById<View>(R.id.eventsEmptyView)
    private val eventsAdvertisementView get() = findViewById<View>(R.id.eventsAdvertisementView)
    private val eventsSearchView get() = findViewById<EventsSearchView>(R.id.eventsSearchView)

    init {
        fitsSystemWindows = true

        // Dynamic styling is applied to this root before the layout is inflated into it.
        GlobalContext.get().koin.get<DynamicValuesManager>().applyStyle(this, attrs, defStyle, 0)
        inflate(getContext(), R.layout.events_view, this)

        eventsAdvertisementView.setOnClickListener { presenter.onAdvertisementClick() }

        // The header logo is optional and looked up by name
        val resources = getContext().resources
        // getIdentifier returns 0 when the package has no drawable with that name, which leaves
        // the layout's own image in place.
        val logoRes = resources.getIdentifier("events_logo", "drawable", getContext().packageName)

        if (logoRes != 0) {
            eventsHeaderImage.setImageResource(logoRes)
        }

        eventsLoadingView.setOnClickListener { presenter.resumeView() }

        eventsSearchButton.setOnClickListener { presenter.showSearch() }
        // A long press on the search button opens the send-logs menu rather than search.
        eventsSearchButton.setOnTouchListener(object : LongPressTouchListener() {
            override fun onLongPress(view: View) {
                showSendLogsMenu(context, view)
            }
        })

        // The search back arrow takes the same presenter path as a system back press in
        // onBackPressed.
        eventsSearchBackButton.setOnClickListener { presenter.onResume() }

        val sectionHeadersDecoration = StickyHeaderDecoration(headerDecoration)

        // This cast throws ClassCastException unless the shadow view sits directly inside a
        // CoordinatorLayout.
        val eventsShadowLayoutParams = eventsShadow.layoutParams as CoordinatorLayout.LayoutParams
        val eventsShadowBehavior = eventsShadowLayoutParams.behavior

        // The shadow is tied to the sticky headers only when the layout assigns a ShadowBehavior
        // to it.
        if (eventsShadowBehavior is StickyHeaderAdapter.ShadowBehavior) {
            sectionHeadersDecoration.setShadowBehavior(eventsShadowBehavior)
        }

        // The sticky decoration is added first, so the inline section headers are drawn after it.
        eventsItemsView.addItemDecoration(sectionHeadersDecoration)
        eventsItemsView.addItemDecoration(SectionHeaderDecoration(headerDecoration))

        with(eventsItemsView) {
            layoutManager = linearLayoutManager(context)
            adapter = ModularAdapter.create(
                adapterRegistry,
                EventItemModule { eventItem, _ ->
                    if (!transitioning) {
                        presenter.openEvent(eventItem)
                    }
                },
                AdvertisementModule { _, _ ->
                    if (!transitioning) {
                        presenter.onAdvertisementClick()
                    }
                }
            )
        }

        // The view starts out loading with toolbar scrolling disabled; showEvents is the call that
        // turns scrolling back on.
        startLoading()
    }

    // Must run before the view appears or any listener set in init can fire.
    fun bindPresenters(presenter: EventsPresenter, searchPresenter: SearchPresenter) {
        this.presenter = presenter
        eventsSearchView.presenter = searchPresenter
    }

    override fun hideAdvertisement() {
        eventsAdvertisementView.hideAnimated()
    }

    // Hiding the keyboard, fading out search and showing content run in parallel; mergeArray
    // completes once all three finish. The flag is cleared by doFinally on completion, on error or
    // on disposal.
    override fun animateSearchClose(): Completable =
        Completable.mergeArray(
            Completable.fromAction {
                hideKeyboard(eventsSearchView.findFocus())
            },
            eventsSearchView.hideAnimatedCompletable(),
            eventsContentView.showAnimatedCompletable()
        )
            .doOnSubscribe { transitioning = true }
            .doFinally(Action { transitioning = false })

    // The keyboard opens only after the search view has finished appearing, so focus is requested
    // on a view that is already shown.
    override fun animateSearchOpen(): Completable {
        return Completable.mergeArray(
            eventsContentView.hideAnimatedCompletable(),
            eventsSearchView.showAnimatedCompletable()
                .doOnComplete(Action {
                    eventsSearchView.requestFocus()
                    showKeyboard(eventsSearchView.findFocus())
                })
        )
            .doOnSubscribe { transitioning = true }
            .doFinally(Action { transitioning = false })
    }

    override fun expandAppBar() {
        eventsAppbarLayout.setExpanded(true)
    }

    override fun completeLoading() {
        // INVISIBLE rather than GONE keeps the loading view's space in the layout.
        eventsLoadingView.visibility = View.INVISIBLE
        eventsLoadingView.hideLoading()
    }

    override fun showLoadingProgress(percent: Int) {
        eventsLoadingView.visibility = View.VISIBLE
        eventsLoadingView.showError()

        clearToolbarScrollFlags()
    }

    // The toolbar is pinned while loading so the app bar cannot collapse over the loading
    // indicator.
    override fun startLoading() {
        eventsLoadingView.visibility = View.VISIBLE
        eventsLoadingView.showLoading()

        clearToolbarScrollFlags()
    }

    override fun hideEmptyView() {
        eventsEmptyView.hideAnimated()
    }

    override fun hideLoading() {
        eventsLoadingView.visibility = View.INVISIBLE
        eventsLoadingView.hideError()
    }

    override fun showAdvertisement() {
        eventsAdvertisementView.scaleUpAppear()
    }

    override fun showEmptyView() {
        eventsEmptyView.scaleUpAppear()
    }

    override fun showEvents(eventItems: EventsData) {
        // Ranges are set before the items are submitted, so decorations drawn for the new list
        // read the matching sections.
        headerDecoration.sectionRanges = eventItems.sectionRanges

        adapterRegistry.submitItems(eventItems.items) {
            // Header offsets depend on the section ranges, so decorations are recomputed once the
            // new items are in.
            eventsItemsView.invalidateItemDecorations()

            eventsItemsView.doOnLayout {
                // The appear animation plays only while the list is still hidden; once it is
                // visible, later batches swap in without it.
                if (!eventsItemsView.isVisible) {
                    eventsItemsView.scaleUpAppear(200)
                }
            }
        }

        // Collapsing is enabled as soon as events are passed in, even if the list turns out empty.
        enableToolbarScrollFlags()
    }

    override fun showItems() {
        eventsItemsView.showAnimated()
    }

    override fun hideItems() {
        eventsItemsView.hideAnimated()
    }

    // Back is consumed only while search is showing: the presenter returns to the list and the
    // activity does not handle it.
    override fun onBackPressed(): Boolean = if (eventsSearchView.isVisible) {
        presenter.onResume()
        true
    } else {
        false
    }

    override fun onRestoreInstanceState(savedState: Parcelable) {
        // Only state produced by onSaveInstanceState is expected here; any other Parcelable throws
        // ClassCastException.
        val state = savedState as SavedState

        super.onRestoreInstanceState(state.superState)
        eventsSearchView.visibility = state.searchVisibility
        eventsContentView.visibility = state.contentVisibility

        // Forcing the list visible means the next showEvents skips its appear animation after a
        // restore.
        eventsItemsView.visibility = View.VISIBLE

        if (state.searchVisibility == View.VISIBLE) {
            // Focus and keyboard wait for the first layout after restore; the listener removes
            // itself so this happens once.
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    eventsSearchView.requestFocus()
                    showKeyboard(eventsSearchView.findFocus())
                }

            })
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val parcelable = SavedState(super.onSaveInstanceState())

        // Only the two visibilities are saved; list contents and toolbar flags are not part of
        // this state.
        parcelable.searchVisibility = eventsSearchView.visibility
        parcelable.contentVisibility = eventsContentView.visibility

        return parcelable
    }

    override fun onViewAppeared() {
        presenter.attachView(this)
    }

    override fun onViewDisappeared() {
        presenter.detachView()
    }

    private fun clearToolbarScrollFlags() {
        eventsCollapsingToolbarLayout.updateLayoutParams<AppBarLayout.LayoutParams> {
            // NO_SCROLL keeps the collapsing toolbar fixed at its current size.
            scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
        }
    }

    private fun enableToolbarScrollFlags() {
        // The toolbar scrolls away with the list but stops at its collapsed height instead of
        // leaving the screen.
        val flags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
            AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED

        eventsCollapsingToolbarLayout.updateLayoutParams<AppBarLayout.LayoutParams> {
            scrollFlags = flags
        }
    }

    private fun showSendLogsMenu(context: Context, view: View) {
        val popupMenu = PopupMenu(context, view)

        popupMenu.inflate(R.menu.m_send_logs)

        // Every item in the menu leads to the same feedback action, whichever one is tapped.
        popupMenu.setOnMenuItemClickListener {
            presenter.onSendFeedback()
            true
        }

        popupMenu.show()
    }

    // Fields must be read in the same order writeToParcel writes them, first search then content,
    // or the values swap on restore.
    private class SavedState : BaseSavedState {
        var searchVisibility: Int = 0

        var contentVisibility: Int = 0

        constructor(superState: Parcelable?) : super(superState)

        constructor(source: Parcel) : super(source) {
            searchVisibility = source.readInt()
            contentVisibility = source.readInt()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)

            out.writeInt(searchVisibility)
            out.writeInt(contentVisibility)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(`in`: Parcel) = SavedState(`in`)
                override fun newArray(size: Int) = arrayOfNulls<SavedState>(size)
            }
        }
    }

}
