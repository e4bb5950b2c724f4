// Stand-in for the sticky header decoration (a fork of ca.barrenechea header-decor, not served):
// each group of rows with one header id gets its header drawn above its first row, and the header
// of the top group stays pinned at the list's top until the next header pushes it up; the fork's
// shadow behaviour keeps a view just under the pinned header. Shortened names in the tree:
// h.a.a.a.a.c = StickyHeaderAdapter, its a(position) = getHeaderId, h.a.a.a.a.c.a =
// StickyHeaderAdapter.ShadowBehavior, h.a.a.a.a.d = StickyHeaderDecoration, its a(behavior) =
// setShadowBehavior, h.a.a.a.a.a = DoubleHeaderAdapter, its a/b(position) = getHeaderId/getSubHeaderId.
package ca.barrenechea.widget.recyclerview.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout

interface StickyHeaderAdapter<VH : RecyclerView.ViewHolder> {
    /** The header of the row at [position]; rows in a run with one id share a header; -1 is none. */
    fun getHeaderId(position: Int): Long

    fun onCreateHeaderViewHolder(parent: ViewGroup): VH

    fun onBindHeaderViewHolder(holder: VH, position: Int)

    /** Lays its view out under the app bar, moved down by the height of the pinned header. */
    class ShadowBehavior(context: Context? = null, attrs: AttributeSet? = null) : AppBarLayout.ScrollingViewBehavior(context, attrs) {
        private var child: View? = null

        override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
            this.child = child
            return super.onLayoutChild(parent, child, layoutDirection)
        }

        internal fun onPinnedHeaderChanged(bottom: Int) {
            child?.translationY = bottom.toFloat()
        }
    }
}

/** The adapter of headers with subheaders: rows in a run with one id share one; -1 is none. */
interface DoubleHeaderAdapter<H : RecyclerView.ViewHolder, S : RecyclerView.ViewHolder> {
    fun getHeaderId(position: Int): Long

    fun getSubHeaderId(position: Int): Long
}

class StickyHeaderDecoration<VH : RecyclerView.ViewHolder>(private val adapter: StickyHeaderAdapter<VH>) : RecyclerView.ItemDecoration() {
    private val headers = HashMap<Long, VH>()
    private var shadowBehavior: StickyHeaderAdapter.ShadowBehavior? = null

    fun setShadowBehavior(behavior: StickyHeaderAdapter.ShadowBehavior) {
        shadowBehavior = behavior
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
            outRect.top = header(parent, position).itemView.height
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        var pinnedBottom = 0
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || adapter.getHeaderId(position) == -1L) continue
            if (index != 0 && !startsGroup(position)) continue
            val header = header(parent, position).itemView
            var top = maxOf(0, child.top - header.height)
            if (index == 0) {
                // The pinned header goes up with the last row of its group.
                val last = (index until parent.childCount).map(parent::getChildAt).lastOrNull {
                    adapter.getHeaderId(parent.getChildAdapterPosition(it)) == adapter.getHeaderId(position)
                }
                top = minOf(top, (last?.bottom ?: child.bottom) - header.height)
                pinnedBottom = maxOf(0, top + header.height)
            }
            canvas.save()
            canvas.translate(child.left.toFloat(), top.toFloat())
            header.draw(canvas)
            canvas.restore()
        }
        shadowBehavior?.onPinnedHeaderChanged(pinnedBottom)
    }

    private fun startsGroup(position: Int): Boolean {
        val id = adapter.getHeaderId(position)
        return id != -1L && (position == 0 || adapter.getHeaderId(position - 1) != id)
    }

    private fun header(parent: RecyclerView, position: Int): VH = headers.getOrPut(adapter.getHeaderId(position)) {
        adapter.onCreateHeaderViewHolder(parent).also { holder ->
            adapter.onBindHeaderViewHolder(holder, position)
            val width = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
            val height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            holder.itemView.measure(width, height)
            holder.itemView.layout(0, 0, holder.itemView.measuredWidth, holder.itemView.measuredHeight)
        }
    }
}
