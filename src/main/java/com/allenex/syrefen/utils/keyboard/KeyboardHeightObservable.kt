package com.allenex.syrefen.utils.keyboard

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

/**
 * The height of the soft keyboard over [view]'s window: the part of the root view below the
 * visible display frame. Emits on subscription and then on each change (after a layout).
 */
class KeyboardHeightObservable(private val view: View) : Observable<Int>() {

    fun heightChanges(): Observable<Int> = this

    override fun subscribeActual(observer: Observer<in Int>) {
        val listener = Listener(view, observer)
        observer.onSubscribe(listener)
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
        listener.onGlobalLayout()
    }

    private class Listener(private val view: View, private val observer: Observer<in Int>) :
            MainThreadDisposable(), ViewTreeObserver.OnGlobalLayoutListener {
        private val frame = Rect()
        private var height: Int? = null

        override fun onGlobalLayout() {
            if (isDisposed) return
            view.getWindowVisibleDisplayFrame(frame)
            val keyboard = (view.rootView.height - frame.bottom).coerceAtLeast(0)
            if (keyboard != height) {
                height = keyboard
                observer.onNext(keyboard)
            }
        }

        override fun onDispose() = view.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
