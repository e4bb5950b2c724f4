package com.allenex.syrefen.utils.keyboard

import android.view.Window
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.view.WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposables

/** Makes [window] resize for the soft keyboard while subscribed; its mode before comes back on dispose. */
class KeyboardAdjustResizer(private val window: Window) : Completable() {

    override fun subscribeActual(observer: CompletableObserver) {
        val mode = window.attributes.softInputMode
        window.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE or (mode and SOFT_INPUT_MASK_STATE))
        observer.onSubscribe(Disposables.fromAction { window.setSoftInputMode(mode) })
    }
}
