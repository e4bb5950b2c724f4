/*
 * Hosts the attendee list in a FrameLayout, acting as the pager view a presenter drives and
 * passing lifecycle calls on to it. setContentView must run before attachment, because it inflates
 * the layout and binds the list, placeholder and fast scroller that later calls use. setAdapter
 * must run before attendees or a section indexer are submitted. Attaching registers the fast
 * scroller's scroll listener and attaches the presenter, and detaching undoes both. The fast
 * scroller layout fades in only while the screen is visible and the list does not fit fully on
 * screen, checked again on each layout change and each appearance.
 */
package com.allenex.syrefen.attendees.ui.pager.common

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SectionIndexer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.attendees.R
import com.allenex.syrefen.attendees.data.AttendeeItem
import com.allenex.syrefen.attendees.list.AttendeeListAdapter
import com.allenex.syrefen.meetings.ui.MeetingAlarmView
import com.allenex.syrefen.ui.common.utils.hideAnimated
import com.allenex.syrefen.ui.common.utils.scaleUpAppear
import com.allenex.syrefen.ui.common.view.PlaceholderView
import com.allenex.syrefen.ui.common.widget.FastScrollerIndicator
import com.allenex.syrefen.ui.resources.ContactInputView
import com.allenex.syrefen.ui.resources.ViewLifecycle
import androidx.paging.PagedList

/**
 * The theme wrapper resolved from the contentTheme attribute becomes this view's context, so
 * layouts inflated in setContentView pick up that theme.
 */
class AttendeesView(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(
    ContextThemeWrapper(context, g.content.attr.ContextAttrs.resolveAttrResourceId(context, R.attr.contentTheme)),
    attributeSet,
    defStyle
), AttendeesPagerView, ViewLifecycle, ContactInputView {

    init {
        fitsSystemWindows = true
    }

    /**
     * Assigned only by setAdapter; submitAttendees and setSectionIndexer throw
     * UninitializedPropertyAccessException if they run before it.
     */
    private lateinit var adapter: AttendeeListAdapter

    /**
     * Must be assigned before the view is attached, because attach, detach and every lifecycle
     * call go to it.
     */
    lateinit var presenter: AttendeesPresenter

    /**
     * Shows the intervals alert, whose confirmation goes back to the presenter.
     */
    internal lateinit var meetingsPresenter: MeetingAlarmView

    /**
     * Found by tag rather than id, so any layout given to setContentView must tag its list with
     * content_list_tag.
     */
    private lateinit var attendeesView: RecyclerView
    private lateinit var placeholderView: PlaceholderView
    private lateinit var fastScroller: xyz.danoz.recyclerviewfastscroller.AbsRecyclerViewFastScroller
    private lateinit var fastScrollerIndicator: FastScrollerIndicator
    private lateinit var fastScrollerLayout: ViewGroup

    /**
     * True between onViewAppeared and onViewDisappeared; while false, layout changes never show
     * the fast scroller layout.
     */
    private var visible: Boolean = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removed again in onDetachedFromWindow, so repeated attach cycles do not stack listeners.
        attendeesView.addOnScrollListener(fastScroller.onScrollListener)

        presenter.attachView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attendeesView.removeOnScrollListener(fastScroller.onScrollListener)

        presenter.detachView()
    }

    override val screenName: String
        get() = presenter.screenName

    override fun onViewAppeared() {
        presenter.onViewAppeared()

        // Set before the visibility check, which returns early while this is false.
        visible = true

        updateFastScrollerVisibility()
    }

    override fun onViewWillDisappear() {
        super<ViewLifecycle>.onViewWillDisappear()
    }

    override fun onViewDisappeared() {
        visible = false

        // Hides the fast scroller layout whatever the list size; it can return only after the view
        // appears again.
        fadeOutFastScrollerLayout()
    }

    override fun onViewDestroyed() {
        presenter.onViewDestroyed()
    }

    override fun hidePlaceholder() {
        // Cancelling first stops a running show, so two alpha animations do not compete.
        placeholderView.animate()
            .cancel()

        placeholderView.animate()
            .withEndAction { placeholderView.visibility = View.GONE }
            .alpha(0f)
    }

    override fun showPlaceholder() {
        // Cancelling drops a pending hide, so its end action cannot set GONE after this fade-in.
        placeholderView.animate()
            .cancel()

        placeholderView.animate()
            .withStartAction { placeholderView.visibility = View.VISIBLE }
            .alpha(1f)
    }

    override fun hideFastScroller() {
        // INVISIBLE keeps the scroller's space in the layout, unlike GONE.
        fastScroller.visibility = View.INVISIBLE
        fastScrollerIndicator.visibility = View.INVISIBLE
    }

    override fun showFastScroller() {
        fastScroller.visibility = View.VISIBLE
        fastScrollerIndicator.visibility = View.VISIBLE
    }

    /**
     * Keeps the adapter typed as AttendeeListAdapter for submitList and setSectionIndexer.
     */
    fun setAdapter(adapter: AttendeeListAdapter) {
        this.adapter = adapter
        attendeesView.adapter = adapter
    }

    fun setContentView(layoutId: Int) {
        // Inflates with this view as parent; every lookup below searches that inflated content.
        FrameLayout.inflate(context, layoutId, this)

        attendeesView = findViewWithTag(resources.getString(R.string.content_list_tag))
        placeholderView = findViewById(R.id.contacts_placeholder)
        fastScroller = findViewById(R.id.contacts_fast_scroller)
        fastScrollerIndicator = findViewById(R.id.contacts_fast_scroller_indicator)
        fastScrollerLayout = findViewById(R.id.contacts_fast_scroller_layout)

        val contentLayoutManager = ContentLayoutManager(context)
        // Without an item animator, list changes apply without per-item animations;
        // submitAttendees animates the whole list instead.
        attendeesView.itemAnimator = null
        attendeesView.layoutManager = contentLayoutManager
        fastScroller.setRecyclerView(attendeesView)
        fastScroller.setSectionIndicator(fastScrollerIndicator)
        // Checks the fast scroller again on every layout pass, so it follows items being added or
        // removed.
        attendeesView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateFastScrollerVisibility()
        }
    }

    override fun setPlaceholder(model: PlaceholderView.Model) {
        placeholderView.setTitle(model.title)
        placeholderView.setDescription(model.description)
        placeholderView.setIcon(model.icon)
    }

    override fun setSectionIndexer(sectionIndexer: SectionIndexer) {
        adapter.setSectionIndexer(sectionIndexer)
    }

    override fun showIntervalsAlert() {
        meetingsPresenter.show(context) { presenter.onAlertConfirmed() }
    }

    override fun submitAttendees(attendees: PagedList<AttendeeItem>) {
        // The callback runs after the new list is committed, so the appear animation plays over
        // the new content.
        adapter.submitList(attendees) {
            attendeesView.scaleUpAppear()
        }
    }

    /**
     * Example: with 10 items, first visible 0 and last visible 9 means all fit, so the layout
     * fades out; if the last visible is 7, it fades in.
     */
    private fun updateFastScrollerVisibility() {
        if (!visible) {
            return
        }

        // The cast holds because setContentView installs ContentLayoutManager, a
        // LinearLayoutManager subclass.
        val manager = attendeesView.layoutManager as LinearLayoutManager

        val firstItemPosition = manager.findFirstVisibleItemPosition()

        // Nothing laid out, as with an empty list, leaves the layout as it was.
        if (firstItemPosition == RecyclerView.NO_POSITION) {
            return
        }

        val adapter = attendeesView.adapter

        val lastItemPosition = manager.findLastVisibleItemPosition()

        // A null adapter makes this false, so the layout fades in.
        val areAllItemsVisible = firstItemPosition == 0
                && adapter != null
                && lastItemPosition == adapter.itemCount - 1

        if (areAllItemsVisible) {
            fadeOutFastScrollerLayout()
        } else {
            fadeInFastScrollerLayout()
        }
    }

    private fun fadeOutFastScrollerLayout() {
        fastScrollerLayout.hideAnimated(duration = 100L)
    }

    private fun fadeInFastScrollerLayout() {
        fastScrollerLayout.scaleUpAppear(duration = 100L)
    }

    /**
     * Items without their own layout params fill the list width and wrap their height.
     */
    private class ContentLayoutManager(context: Context) : LinearLayoutManager(context) {
        override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
            return RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        }

        // Brings the requested item to the top of the list
        override fun scrollToPosition(position: Int) {
            // The plain LinearLayoutManager version scrolls only as far as needed to reveal the
            // item; offset 0 aligns the item's start with the list's start instead.
            scrollToPositionWithOffset(position, 0)
        }
    }
}
