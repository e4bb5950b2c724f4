/*
 * Extension functions that fade, slide or scale views in and out through ViewPropertyAnimator,
 * each with an optional completion callback. The Completable variants wrap them with
 * Completable.create and emit onComplete from that callback, so the animation starts anew on each
 * subscription. A null receiver runs the completion at once. Where the view may not be laid out
 * yet, the start is deferred to the next layout pass, either through startAnimation or through a
 * local layout listener.
 */
package com.allenex.syrefen.ui.common.utils

import android.view.View
import android.view.animation.AnimationUtils
import androidx.annotation.CheckResult
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.ui.R
import io.reactivex.Completable

/**
 * Fades a visible view to alpha 0 and then applies the requested visibility, INVISIBLE by default.
 * If the view is already not VISIBLE, or its alpha is 0, the completion runs at once and
 * visibility is left as it was. The default duration comes from the animation_duration resource,
 * or 0 for a null receiver.
 */
fun View?.hideAnimated(
        duration: Long = this?.resources?.getInteger(R.integer.animation_duration)?.toLong() ?: 0L,
        delay: Long = 0,
        visibility: Int = View.INVISIBLE,
        completion: (() -> Unit)? = null) {
    if (this == null) {
        completion?.invoke()
        return
    }

    animate().cancel()
    if (this.visibility == View.VISIBLE && alpha != 0f) {
        animate()
            .alpha(0f)
            .setStartDelay(delay)
            .setDuration(duration)
            .withEndAction {
                this.visibility = visibility
                completion?.invoke()
            }

        startAnimation(this)
    } else {
        completion?.invoke()
    }
}

@CheckResult
fun View?.hideAnimatedCompletable(
        duration: Long = this?.resources?.getInteger(R.integer.animation_duration)?.toLong() ?: 0L,
        delay: Long = 0,
        visibility: Int = View.INVISIBLE) = Completable.create { emitter ->
    hideAnimated(duration, delay, visibility) { emitter.onComplete() }
}

/**
 * Fades the view up to alpha 1 from its current alpha, and does nothing but complete when it is
 * already VISIBLE at alpha 1. For example, an INVISIBLE view at alpha 0 becomes VISIBLE through
 * startAnimation and fades from 0 to 1, while an INVISIBLE view already at alpha 1 just appears,
 * since it animates from 1 to 1.
 */
fun View?.showAnimated(
        duration: Long = this?.resources?.getInteger(R.integer.animation_duration)?.toLong() ?: 0L,
        delay: Long = 0,
        completion: (() -> Unit)? = null) {
    if (this == null) {
        completion?.invoke()
        return
    }

    if (visibility == View.VISIBLE && alpha == 1f) {
        completion?.invoke()
    } else {
        animate().cancel()
        animate()
            .alpha(1f)
            .setStartDelay(delay)
            .setDuration(duration)
            .withEndAction(completion?.let { CompletionRunnable(it) })

        startAnimation(this)
    }
}

@CheckResult
fun View?.showAnimatedCompletable(
        duration: Long = this?.resources?.getInteger(R.integer.animation_duration)?.toLong() ?: 0L,
        delay: Long = 0) = Completable.create { emitter ->
    showAnimated(duration, delay) { emitter.onComplete() }
}

/**
 * Starts transparent and offset down by its own height, then rises to translationY 0 while fading
 * in. For example, a view 200 px tall starts 200 px below its resting position. An unlaid view has
 * height 0 and only fades. The start is immediate, not deferred to layout, and a running animation
 * is not cancelled first.
 */
fun View.slideFromBottom(
        duration: Long = resources.getInteger(R.integer.animation_duration).toLong(),
        delay: Long = 0,
        completion: (() -> Unit)? = null) {
    alpha = 0f
    visibility = View.VISIBLE
    translationY = height.toFloat()

    animate()
        .setStartDelay(delay)
        .alpha(1f)
        .translationY(0f)
        .setDuration(duration)
        .withEndAction(completion?.let { CompletionRunnable(it) })
        .start()
}

/**
 * Always uses the default duration and no delay.
 */
@CheckResult
fun View.slideFromBottomCompletable() = Completable.create { emitter ->
    slideFromBottom { emitter.onComplete() }
}

/**
 * Fades out while growing to twice its scale, then leaves the view INVISIBLE. A view already at
 * alpha 0 is made INVISIBLE and completes without animating.
 */
fun View?.scaleUpDisappear(duration: Long, delay: Long, completion: (() -> Unit)?) {
    if (this == null) {
        completion?.invoke()
        return
    }

    animate().cancel()

    if (alpha > 0) {
        // The scale is read when the animation is built, which may be after a layout pass, and the
        // end action restores exactly that value rather than 1. ViewPropertyAnimator starts on its
        // own, so no start call is needed.
        fun runAnimation(view: View) {
            val savedScaleX = view.scaleX
            val savedScaleY = view.scaleY

            view.animate()
                .setStartDelay(delay)
                .setDuration(duration)
                .alpha(0f)
                .scaleX(2f)
                .scaleY(2f)
                .withEndAction {
                    // Restore the original scale so the view can be shown again later.
                    view.visibility = View.INVISIBLE
                    view.scaleX = savedScaleX
                    view.scaleY = savedScaleY
                    completion?.invoke()
                }
        }

        // The layout listener removes itself, so the animation runs once on the first layout
        // change. Unlike startAnimation, no layout is requested here.
        if (isLaidOut) {
            runAnimation(this)
        } else {
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int,
                                            bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int,
                                            oldBottom: Int) {
                    v.removeOnLayoutChangeListener(this)
                    runAnimation(this@scaleUpDisappear)
                }
            })
        }
    } else {
        visibility = View.INVISIBLE
        completion?.invoke()
    }
}

@CheckResult
fun View?.scaleUpDisappearCompletable(duration: Long, delay: Long) = Completable.create { emitter ->
    scaleUpDisappear(duration, delay) { emitter.onComplete() }
}

/**
 * Makes the view VISIBLE at once, then snaps scale and alpha to 0 and grows both back to 1. A
 * VISIBLE view at alpha 0.5 therefore jumps to 0 before animating, and a hidden view animates
 * whatever its alpha was.
 */
fun View?.scaleUpAppear(
        duration: Long = this?.resources?.getInteger(R.integer.animation_duration)?.toLong() ?: 0L,
        delay: Long = 0L,
        completion: (() -> Unit)? = null) {
    if (this == null) {
        completion?.invoke()
        return
    }

    animate().cancel()
    val wasHidden = visibility != View.VISIBLE
    visibility = View.VISIBLE

    if (alpha > 0 || wasHidden) {
        fun runAnimation() {
            scaleY = 0f
            scaleX = 0f
            alpha = 0f

            animate()
                .setStartDelay(delay)
                .setDuration(duration)
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .withEndAction {
                    // Pins the final state explicitly once the animation ends.
                    visibility = View.VISIBLE
                    scaleX = 1f
                    scaleY = 1f
                    completion?.invoke()
                }
        }

        if (isLaidOut) {
            runAnimation()
        } else {
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {

                    v.removeOnLayoutChangeListener(this)
                    runAnimation()
                }
            })
        }
    } else {
        // A view that was already VISIBLE with alpha 0 stays transparent, and the completion runs.
        completion?.invoke()
    }
}

/**
 * Resets the view to opaque, VISIBLE and unshifted, then fades it out while moving it up by its
 * own height, ending at translationY −120 for a view 120 px tall. Visibility is not changed at the
 * end, so the view stays VISIBLE at alpha 0.
 */
fun View.hideWithSlideToTop(duration: Long, delay: Long, completion: (() -> Unit)?) {
    animate().cancel()
    alpha = 1f
    visibility = View.VISIBLE
    translationY = 0f

    animate()
        .setStartDelay(delay)
        .alpha(0f)
        .translationY(-height.toFloat())
        .setDuration(duration)
        .withEndAction(completion?.let { CompletionRunnable(it) })
        .start()
}

@CheckResult
fun View.hideWithSlideToTopCompletable(
        duration: Long = resources?.getInteger(R.integer.animation_duration)?.toLong() ?: 0L,
        delay: Long = 0) = Completable.create { emitter ->
    hideWithSlideToTop(duration, delay) { emitter.onComplete() }
}

/**
 * Uses alpha as a run-once flag: the layout animation is loaded and scheduled only while alpha is
 * not 1, and alpha is then set to 1, so repeat calls do nothing.
 */
fun RecyclerView.springFromRight() {
    if (alpha == 1f)
        return
    alpha = 1f
    layoutAnimation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_spring_from_right)
    scheduleLayoutAnimation()
}

// Starts the view's pending animation, waiting for a layout pass if the view is not laid out yet.
fun startAnimation(view: View) {
    if (view.isLaidOut) {
        view.animate().start()
    } else {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                v.removeOnLayoutChangeListener(this)
                view.animate().start()
            }
        })

        // Requests a layout on the parent so that a pass actually happens and triggers the
        // listener, unless the parent is already mid-layout.
        val parent = view.parent

        if (parent is View && !parent.isInLayout) {
            parent.requestLayout()
        }
    }
    // Set in both branches before the animation starts, so a deferred fade-in is visible from its
    // starting alpha.
    view.visibility = View.VISIBLE
}
