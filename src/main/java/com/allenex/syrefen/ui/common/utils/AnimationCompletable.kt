/*
 * Wraps a view's ViewPropertyAnimator in a Completable. On subscription, a listener is attached,
 * the caller's lambda configures the animator, and the animation starts. The observer completes
 * when the animation ends. Disposing cancels a running animation and detaches the listener, and
 * the ended flag lets only the first of end or dispose take effect.
 */
package com.allenex.syrefen.ui.common.utils

import android.animation.Animator
import android.view.View
import android.view.ViewPropertyAnimator
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.android.MainThreadDisposable
import java.util.concurrent.atomic.AtomicBoolean

internal class AnimationCompletable(private val view: View,
                                    private val animation: (ViewPropertyAnimator) -> Unit) : Completable() {

    override fun subscribeActual(observer: CompletableObserver) {
        val animator = view.animate()
        val listener = AnimatorListenerObserver(animator, observer)
        // The disposable goes to the observer before the animator is touched, so an observer that
        // disposes inside onSubscribe returns early and no animation starts.
        observer.onSubscribe(listener)
        if (listener.isDisposed) {
            return
        }
        val listenedAnimator = animator.setListener(listener)
        animation(listenedAnimator)
        listenedAnimator.start()
    }

    private class AnimatorListenerObserver(
            private val animator: ViewPropertyAnimator,
            private val observer: CompletableObserver) : MainThreadDisposable(), Animator.AnimatorListener {

        /**
         * Whichever of end or dispose sets this first wins, so an end callback that arrives after
         * dispose never completes the observer.
         */
        private val ended = AtomicBoolean()

        override fun onDispose() {
            if (ended.compareAndSet(false, true)) {
                animator.cancel()
            }
            animator.setListener(null)
        }

        override fun onAnimationEnd(animation: Animator) {
            if (ended.compareAndSet(false, true) && !isDisposed) {
                observer.onComplete()
            }
        }

        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }
}
