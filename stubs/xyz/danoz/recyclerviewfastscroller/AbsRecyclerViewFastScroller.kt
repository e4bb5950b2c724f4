// Stand-in for the RecyclerViewFastScroller library (xyz.danoz, not served for AndroidX): a vertical bar
// whose handle follows the list; dragging it scrolls the list and shows the section in the indicator.
package xyz.danoz.recyclerviewfastscroller

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.SectionIndexer
import androidx.recyclerview.widget.RecyclerView
import xyz.danoz.recyclerviewfastscroller.sectionindicator.SectionIndicator

abstract class AbsRecyclerViewFastScroller @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private var recyclerView: RecyclerView? = null
    private var indicator: SectionIndicator<Any?>? = null
    /**
     * In this stub the handle is always a gray view 96 pixels tall, and attrs only reach
     * FrameLayout, unlike the library, which styles its bar and handle from its own XML
     * attributes.
     */
    private val handle = View(context).apply { setBackgroundColor(Color.GRAY) }

    init {
        addView(handle, LayoutParams(LayoutParams.MATCH_PARENT, HANDLE_HEIGHT))
    }

    val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = moveHandle(progress(recyclerView))
    }

    fun setRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    @Suppress("UNCHECKED_CAST")
    fun setSectionIndicator(indicator: SectionIndicator<*>) {
        this.indicator = indicator as SectionIndicator<Any?>
    }

    private fun progress(list: RecyclerView): Float {
        val range = list.computeVerticalScrollRange() - list.computeVerticalScrollExtent()
        return if (range <= 0) 0f else list.computeVerticalScrollOffset().toFloat() / range
    }

    private fun moveHandle(progress: Float) {
        handle.translationY = progress * (height - HANDLE_HEIGHT).coerceAtLeast(0)
    }

    /** Scrolls the list to the row at [progress] (0 top, 1 bottom) and shows that row's section. */
    fun scrollTo(progress: Float) {
        val list = recyclerView ?: return
        val count = list.adapter?.itemCount ?: return
        if (count == 0) return
        val position = (progress.coerceIn(0f, 1f) * (count - 1)).toInt()
        list.scrollToPosition(position)
        moveHandle(progress)
        (list.adapter as? SectionIndexer)?.let { indexer ->
            indicator?.setSection(indexer.sections.getOrNull(indexer.getSectionForPosition(position)))
        }
        indicator?.setProgress(progress)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
            scrollTo(event.y / height.coerceAtLeast(1))
        }
        return true
    }

    private companion object {
        const val HANDLE_HEIGHT = 96
    }
}

/** The vertical fast scroller of a list. */
class VerticalRecyclerViewFastScroller @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AbsRecyclerViewFastScroller(context, attrs, defStyle)
