package com.allenex.syrefen.schedule.view.animation

import android.view.ViewTreeObserver

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.allenex.syrefen.ui.common.utils.startAnimation
import com.allenex.syrefen.ui.resources.SelectableItem
import com.minyushov.adapter.ModularAdapter

/**
 * Scrolls the list to its selected item.
 *
 * @param recyclerView The recyclerView that must be scrolled
 * @param dataSource   The source of RecyclerView content. It is used for searching a selected item
 * @param animate      If true, the first scroll only animates the selected item when it is already visible
 */
internal class ScrollToSelectedTask(
    private val recyclerView: RecyclerView,
    private val dataSource: ModularAdapter.DataSource<*>,
    private val animate: Boolean,
) : () -> Unit {
    /**
     * Whether no scroll has been made yet.
     */
    private var firstScroll = true

    /**
     * The pre-draw listener added by the latest call, if any.
     */
    private var pendingListener: ViewTreeObserver.OnPreDrawListener? = null

    /**
     * Each call replaces any pending pre-draw listener with its own and waits until the list has been laid out.
     */
    override fun invoke() {
        pendingListener?.let { recyclerView.viewTreeObserver.removeOnPreDrawListener(it) }
        val listener = object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (recyclerView.childCount > 0) {
                    val firstView = recyclerView.getChildAt(0)
                    // A zero-height first child means layout is not finished yet, so widths and
                    // offsets would be wrong.
                    if (firstView.height > 0) {
                        // Removed before scrolling, so each invoke acts on a single frame.
                        recyclerView.viewTreeObserver.removeOnPreDrawListener(this)
                        val listWidth = recyclerView.width
                        (recyclerView.layoutManager as? LinearLayoutManager)
                            ?.let { layoutManager ->
                                if (firstScroll && recyclerView.childCount != 0) {
                                    // Cleared on the first pass, so every later invoke goes
                                    // straight to scrollToSelected.
                                    firstScroll = false
                                    if (animate) {
                                        if (isSelectedVisible(layoutManager, listWidth)) {
                                            // The selected item is already in view and animating,
                                            // so no scroll is made. Returning true still lets the
                                            // frame draw.
                                            return true
                                        }
                                    }
                                }

                                scrollToSelected(layoutManager, listWidth)
                            }
                    }
                }

                // Always true, so drawing is never cancelled.
                return true
            }
        }
        pendingListener = listener
        recyclerView.viewTreeObserver.addOnPreDrawListener(listener)
    }

    /**
     * Checks if the selected item is visible now and starts an additional animation for it.
     *
     * @param layoutManager the listView layout
     * @return true if animation was created
     */
    private fun isSelectedVisible(layoutManager: LinearLayoutManager, listWidth: Int): Boolean {
        // Only attached children are checked, so an off-screen selected item counts as not
        // visible.
        val childCount = layoutManager.childCount
        for (i in 0 until childCount) {
            val view = layoutManager.getChildAt(i) ?: continue
            if (view.isSelected) {
                val viewOffset = (view.left + view.right) / 2
                // The item must sit in the left half, the list must be unable to scroll further
                // left, and the extent must fill the width.
                if (viewOffset < listWidth / 2 &&
                    !recyclerView.canScrollHorizontally(-1) &&
                    recyclerView.computeHorizontalScrollExtent() >= listWidth
                ) {
                    startAnimation(recyclerView)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Smoothly scrolls to the first selected item.
     *
     * @param layoutManager - the listView layout
     */
    private fun scrollToSelected(layoutManager: LinearLayoutManager, listWidth: Int) {
        // Clears any horizontal translation before the scroll starts.
        if (recyclerView.translationX != 0F) {
            recyclerView.translationX = 0F
        }
        // Searches the data source, not the attached views, so the selected item may be off
        // screen.
        val position = dataSource.getItems().indexOfFirst { value ->
            value is SelectableItem && value.isSelected
        }

        // With no selected item, nothing scrolls.
        if (position != -1) {
            // The range and offset are taken now, and CenteringSmoothScroller clamps against these
            // captured values.
            val scroller = CenteringSmoothScroller(
                recyclerView.context,
                listWidth,
                recyclerView.computeHorizontalScrollRange(),
                recyclerView.computeHorizontalScrollOffset()
            )
            scroller.targetPosition = position
            layoutManager.startSmoothScroll(scroller)
        }
    }
}
