/*
 * Wraps an Animator as a Completable: subscribing starts the animation, and completion is
 * signalled once it ends. Subscription must happen on the main thread. The end listener and the
 * disposable act on the same animator, and disposing detaches the listener before cancelling, so a
 * disposed subscription never reaches onComplete.
 */
package com.allenex.syrefen.ui.common.dispatcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Looper;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.MainThreadDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

final class AnimatorCompletable extends Completable {
    private final Animator animator;

    public AnimatorCompletable(final Animator animator) {
        this.animator = animator;
    }

    @Override
    protected void subscribeActual(final CompletableObserver observer) {
        // Subscribing from any other thread throws an AssertionError before a listener is attached
        // or the animator is touched.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new AssertionError("Animator should be started on main thread only");
        }

        final EndListener listener = new EndListener(observer);
        animator.addListener(listener);

        // The observer receives its disposable before start(), so it can dispose even if the end
        // callback comes right away.
        observer.onSubscribe(new AnimatorDisposable(animator, listener));

        animator.start();
    }

    private static final class EndListener extends AnimatorListenerAdapter {
        private final CompletableObserver observer;

        EndListener(final CompletableObserver observer) {
            this.observer = observer;
        }

        @Override
        public void onAnimationEnd(final Animator animator) {
            // Detaching here means a later restart of the same animator doesn't signal this
            // observer a second time.
            animator.removeListener(this);
            // The observer call goes through the main thread scheduler rather than running inside the
            // end callback.
            AndroidSchedulers.mainThread().scheduleDirect(observer::onComplete);
        }
    }

    private static final class AnimatorDisposable extends MainThreadDisposable {
        private final Animator animator;
        private final Animator.AnimatorListener listener;

        AnimatorDisposable(final Animator animator, final Animator.AnimatorListener listener) {
            this.animator = animator;
            this.listener = listener;
        }

        @Override
        protected void onDispose() {
            // Order matters: cancel() also fires onAnimationEnd, so the listener is removed first
            // to keep a disposed subscription from completing.
            animator.removeListener(listener);
            animator.cancel();
        }
    }
}
