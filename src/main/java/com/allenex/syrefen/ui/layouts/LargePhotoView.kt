/*
 * Shows a photo under a toolbar in a vertical layout built in code; with height 0 and weight 1,
 * the photo takes all the height the toolbar leaves. Its presenter is attached when the view
 * enters the window and detached when it leaves, so the load starts only on display and is
 * disposed when the view goes away.
 */
package com.allenex.syrefen.ui.layouts

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.allenex.syrefen.services.picasso.ImageDownloader
import com.allenex.syrefen.ui.resources.ContactInputView

/** A photo over the whole screen under a toolbar with its title; the presenter loads it while the view is shown. */
class LargePhotoView(context: Context) : LinearLayout(context), ContactInputView {
    private val toolbar = Toolbar(context)
    private val photo = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
    private var presenter: LargePhotoPresenter? = null
    private var imageDownloader: ImageDownloader? = null
    override var screenName = ""
        private set

    init {
        orientation = VERTICAL
        addView(toolbar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(photo, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    fun setTitle(title: String) {
        toolbar.title = title
    }

    fun setScreenName(name: String) {
        screenName = name
    }

    fun setImageDownloader(downloader: ImageDownloader) {
        imageDownloader = downloader
    }

    fun setPresenter(presenter: LargePhotoPresenter) {
        this.presenter = presenter
    }

    fun showPhoto(bitmap: Bitmap) = photo.setImageBitmap(bitmap)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Nothing loads unless setPresenter was called before attachment; a presenter set later
        // waits for the next attach.
        presenter?.attach(this)
    }

    override fun onDetachedFromWindow() {
        presenter?.detach()
        super.onDetachedFromWindow()
    }
}
