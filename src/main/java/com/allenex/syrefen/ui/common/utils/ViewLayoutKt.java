/*
 * Turns "this view has been laid out" into a Completable. If the view already has a size, it
 * completes at once. Otherwise it registers a one-shot pre-draw listener that removes itself and
 * completes on the next draw pass. That listener doubles as the subscription's disposable, and an
 * AtomicBoolean lets only the first of completion or disposal act.
 */
package com.allenex.syrefen.ui.common.utils;

import android.view.View;
import android.view.ViewTreeObserver;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.MainThreadDisposable;
import io.reactivex.disposables.Disposables;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ViewLayoutKt extends Completable {
    private final View view;

    private ViewLayoutKt(final View view) {
        this.view = view;
    }

    public static Completable waitForLayout(final View view) {
        return new ViewLayoutKt(view);
    }

    @Override
    protected void subscribeActual(final CompletableObserver observer) {
        // Either dimension being non-zero counts as laid out; for example, a 0x48 view completes
        // immediately.
        if (view.getWidth() > 0 || view.getHeight() > 0) {
            observer.onSubscribe(Disposables.empty());
            observer.onComplete();
        } else {
            final PreDrawListener listener = new PreDrawListener(view, observer);
            // onSubscribe comes before registration, so the observer can dispose before any
            // pre-draw callback.
            observer.onSubscribe(listener);
            view.getViewTreeObserver().addOnPreDrawListener(listener);
        }
    }

    private static class PreDrawListener extends MainThreadDisposable implements ViewTreeObserver.OnPreDrawListener {
        private final View view;
        private final CompletableObserver observer;
        private final AtomicBoolean disposed = new AtomicBoolean();

        PreDrawListener(final View view, final CompletableObserver observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        protected void onDispose() {
            if (disposed.compareAndSet(false, true)) {
                removeListener();
            }
        }

        void removeListener() {
            final ViewTreeObserver treeObserver = view.getViewTreeObserver();
            // A ViewTreeObserver that is no longer alive throws if listeners are removed from it,
            // so removal is skipped in that case.
            if (treeObserver.isAlive()) {
                treeObserver.removeOnPreDrawListener(this);
            }
        }

        @Override
        public boolean onPreDraw() {
            if (disposed.compareAndSet(false, true)) {
                // Even after winning the flag, completion is skipped if the subscription already
                // reports itself disposed.
                if (!isDisposed()) {
                    removeListener();
                    observer.onComplete();
                }
            }
            // Always returns true so the pending frame still draws; this listener only observes
            // the pass.
            return true;
        }
    }
}
