/*
 * Frame that shows one page view at a time and forwards view lifecycle calls to it. setView swaps
 * the child, telling the old one it disappeared and the new one it appeared, at once if it already
 * has a size, or else once layout completes. Actions queued with addAction run only on the first
 * such layout completion, followed by an appear animation.
 */
package com.syrefen.pager

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.allenex.syrefen.ui.common.utils.ViewLayoutKt
import com.allenex.syrefen.ui.common.utils.scaleUpAppear
import com.allenex.syrefen.ui.resources.ViewLifecycle
import io.reactivex.disposables.Disposable

class ViewShifter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr),
    ViewLifecycle {

    private val pendingActions: MutableSet<() -> Unit> = mutableSetOf()

    private var subscription: Disposable? = null

    private var pending = true

    var adapter: PageAdapter<*>? = null
        set(value) {
            // Views of the replaced adapter are destroyed before the new one is stored.
            field?.destroyViews()
            field = value
        }

    val view: View?
        get() = adapter?.currentView

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewAppeared() = super.onViewAppeared()

    override fun onViewDestroyed() {
        adapter?.destroyViews()
    }

    override fun onViewDisappeared() {
        if (childCount > 0 && getChildAt(0) is ViewLifecycle) {
            (getChildAt(0) as ViewLifecycle).onViewDisappeared()
        }
    }

    override fun onViewWillDisappear() = super.onViewWillDisappear()

    fun setView(view: View?) {
        // Cancels a layout wait from an earlier call so a replaced view is not reported as
        // appeared.
        subscription?.dispose()

        if (childCount > 0 && getChildAt(0) is ViewLifecycle) {
            (getChildAt(0) as ViewLifecycle).onViewDisappeared()
        }

        removeAllViews()

        if (view == null) return

        if (view.width > 0 || view.height > 0) {
            addView(view)
            (view as? ViewLifecycle)?.onViewAppeared()
            return
        }

        // Not laid out yet: wait for the layout before notifying and running the pending actions
        subscription = ViewLayoutKt
            .waitForLayout(view)
            .subscribe {
                (view as? ViewLifecycle)?.onViewAppeared()

                // The flag makes the actions and the animation run only for the first view that
                // waits for layout.
                if (pending) {
                    pendingActions.forEach { it.invoke() }

                    scaleUpAppear()

                    pending = false
                }
            }

        addView(view)
    }

    /**
     * Stored in a set, so the same function instance is queued only once; returns whether it was
     * added.
     */
    fun addAction(action: () -> Unit) = pendingActions.add(action)
}
