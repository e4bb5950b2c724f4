/*
 * A tab's custom view with an icon, a title and a badge, inflated from i_tab. It hands its
 * lifecycle to a TabViewPresenter: window attach calls attach, window detach calls detach, and
 * selection changes call onSelected, while the presenter pushes the title and badge back through
 * the TabView methods. An inner animator, driven by setAnimationProgress and resetAnimation, fades
 * the icon and moves the badge beside the title as progress goes from 0 to 1.
 */
package com.syrefen.pager

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.syrefen.ui.common.utils.slideFromBottom

class TabItemView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
),
    TabItem.TabView {

    private var presenter: TabItem.TabViewPresenter? = null

    private val icon: View

    private val titleView: TextView

    private val badgeView: TextView

    private val badgeAnimator = BadgeAnimator(context)

    init {
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        inflate(context, R.layout.i_tab, this)

        // Children such as the translated badge are not clipped to their bounds while drawing.
        clipChildren = false

        icon = findViewById(android.R.id.icon)
        titleView = findViewById(android.R.id.text1)
        badgeView = findViewById(R.id.badge)
    }

    override var badgeValue: CharSequence?
        get() = badgeView.text
        set(value) {
            badgeView.text = value
        }

    override fun showBadge() {
        // Starts the slide only when the badge is not yet visible, so repeated calls do not
        // restart it.
        if (badgeView.visibility != View.VISIBLE) badgeView.slideFromBottom() else Unit
    }

    override fun hideBadge() {
        badgeView.animate().cancel()
        badgeView.text = null
        badgeView.visibility = View.GONE
    }

    fun setAnimationProgress(progress: Float) = badgeAnimator.applyProgress(progress)

    fun resetAnimation() = badgeAnimator.reset()

    fun setPresenter(presenter: TabItem.TabViewPresenter) {
        this.presenter = presenter
    }

    /**
     * Every selection change reaches the presenter, if one is set, after the normal view state
     * update.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)

        presenter?.onSelected(selected)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter?.attach(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter?.detach()
    }

    override fun setTitle(title: CharSequence) {
        titleView.text = title
    }

    private inner class BadgeAnimator(context: Context) {

        private val baseOffset = -context.resources.getDimensionPixelSize(R.dimen.space_6)

        private val gap = context.resources.getDimensionPixelOffset(R.dimen.space_2)

        private val minPadding = context.resources.getDimensionPixelSize(R.dimen.space_6)

        fun applyProgress(progress: Float) {
            val title = titleView
            // Room to make for the badge: its width plus a gap on each side, or nothing when it is
            // hidden.
            val deltaX = if (badgeView.visibility == View.VISIBLE) {
                2 * gap + badgeView.width
            } else {
                0
            }
            // At full progress this puts the badge's right edge one gap inside the title's right
            // edge.
            val absDeltaX = title.right + gap - deltaX - badgeView.left
            // Centres the badge vertically on the title, then lifts it by the same negative offset
            // the title gets.
            val absDeltaY = baseOffset + (title.top + title.bottom - badgeView.height) / 2 - badgeView.top
            val deltaY = (absDeltaY * progress).toInt()

            val xProgress = (absDeltaX * progress).toInt()
            // Right padding grows with progress but never drops below minPadding; e.g. with a 4 px
            // gap and a 20 px badge, deltaX is 28, so at progress 0.5 the padding is 14 unless
            // minPadding is larger.
            val padding = (deltaX * progress).let {
                if (it > minPadding) {
                    it.toInt()
                } else {
                    minPadding
                }
            }
            val iconAlpha = 1f - progress

            icon.alpha = iconAlpha
            icon.scaleX = iconAlpha
            icon.scaleY = iconAlpha

            titleView.translationY = (progress * baseOffset).toInt().toFloat()
            titleView.setPadding(minPadding, titleView.paddingTop, padding, titleView.paddingBottom)

            badgeView.translationY = deltaY.toFloat()
            badgeView.translationX = xProgress.toFloat()
        }

        /**
         * Restores every value applyProgress changes, with equal minPadding on both sides of the
         * title.
         */
        fun reset() {
            icon.alpha = 1f
            icon.scaleY = 1f
            icon.scaleX = 1f

            titleView.translationY = 0f
            titleView.translationX = 0f
            titleView.setPadding(minPadding, titleView.paddingTop, minPadding, titleView.paddingBottom)

            badgeView.translationY = 0f
            badgeView.translationX = 0f
        }
    }
}
