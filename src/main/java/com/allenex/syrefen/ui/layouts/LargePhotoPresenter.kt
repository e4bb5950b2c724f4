package com.allenex.syrefen.ui.layouts

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** Loads the photo off the main thread for the view it is attached to; a photo that fails to load stays blank. */
class LargePhotoPresenter(private val loader: EmbeddedImageLoader) {
    private var loading: Disposable? = null

    fun attach(view: LargePhotoView) {
        loading = loader.load().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(view::showPhoto) { }
    }

    fun detach() {
        loading?.dispose()
    }
}
