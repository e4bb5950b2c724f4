package com.allenex.syrefen.ui.common.dispatcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Looper;

/**
 * Wraps one Animator; every subscription adds its own end listener and starts the animator again.
 */
final class AnimatorCompletable extends io.reactivex.a {
    private final Animator animator;

    public AnimatorCompletable(final Animator animator) {
        this.animator = animator;
    }

    @Override
    protected void b(final io.reactivex.c observer) {
        // Subscribing off the main thread fails fast with an AssertionError, before any listener
        // is added.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new AssertionError("Animator should be started on main thread only");
        }

        final EndListener listener = new EndListener(observer);
        animator.addListener(listener);

        // The disposable is handed over before start(), so disposing mid-animation cancels the
        // animator and detaches this listener.
        observer.a(new AnimatorDisposable(animator, listener));

        animator.start();
    }

    private static final class EndListener extends AnimatorListenerAdapter {
        private final io.reactivex.c observer;

        EndListener(final io.reactivex.c observer) {
            this.observer = observer;
        }

        @Override
        public void onAnimationEnd(final Animator animator) {
            // The observer call goes through io.reactivex.z.c.a.a() rather than running inside the
            // end callback.
            io.reactivex.z.c.a.a().a(observer::a);
        }
    }

    private static final class AnimatorDisposable extends io.reactivex.z.a {
        private final Animator animator;
        private final Animator.AnimatorListener listener;

        AnimatorDisposable(final Animator animator, final Animator.AnimatorListener listener) {
            this.animator = animator;
            this.listener = listener;
        }

        @Override
        protected void a() {
            animator.cancel();
            animator.removeListener(listener);
        }
    }
}
