/*
 * Runs the profile photo editor. A tap lists the sources, and the chosen one starts the camera or
 * gallery activity or removes the avatar through the model. The picked image returns in
 * onActivityResult, where it is decoded, cropped and compressed into a temporary cache file on an
 * io thread. The model then prepares that file, and the URL it yields replaces the current one.
 * The current URL lives in a relay that observers read. The camera file path is kept in the scope
 * model, since the view may be gone while the camera app runs.
 */
package com.allenex.syrefen.profile.ui.edit.photo

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.content.FileProvider
import com.allenex.syrefen.profile.R
import com.allenex.syrefen.ui.common.widget.BottomSheetMenu
import com.allenex.syrefen.ui.resources.NavigationHelpers
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import media.picker.intent.CameraIntent
import media.picker.intent.GalleryIntent
import media.picker.util.MimeTypeUtils
import java.io.File

/**
 * Offers camera, gallery and (with a photo) removal; a picked image is cropped and compressed as
 * the model's options say, uploaded, and its URL becomes the editor's image URL.
 */
class PhotoEditorPresenter(private val context: Context, private val model: PhotoEditor.Model) : PhotoEditor.Presenter {

    /**
     * Starts empty. Null URLs are stored as empty, so the relay never holds null, and an empty URL
     * means no photo.
     */
    private val imageUrl = BehaviorRelay.createDefault("")
    private val disposables = CompositeDisposable()
    private var view: PhotoEditor.View? = null

    override fun setImageUrl(url: String?) {
        imageUrl.accept(url.orEmpty())
        // An empty URL parses to an empty Uri, which the photo view draws as the placeholder icon.
        view?.setPhoto(Uri.parse(url.orEmpty()))
    }

    override fun observeImageUrl() = imageUrl.hide()

    override fun attachView(view: PhotoEditor.View) {
        this.view = view
        // A newly attached view is shown the current photo immediately.
        view.setPhoto(Uri.parse(imageUrl.value.orEmpty()))
    }

    override fun detachView() {
        view = null
        // Clearing cancels a running upload or removal; its result is dropped and the URL stays as
        // it was.
        disposables.clear()
    }

    /** The photo was tapped: the sources to take a new one from. */
    fun onPhotoClicked() {
        val builder = BottomSheetMenu.Builder()
        PhotoEditor.PhotoSource.values()
                .filter { it != PhotoEditor.PhotoSource.REMOVE || imageUrl.value.orEmpty().isNotEmpty() }
                .filter { it != PhotoEditor.PhotoSource.CAMERA || CameraIntent.isAvailable(context) }
                .forEach { source -> builder.addItem(title = source.titleRes) { pick(source) } }
        view?.showPicker(builder)
    }

    private fun pick(source: PhotoEditor.PhotoSource) {
        when (source) {
            PhotoEditor.PhotoSource.CAMERA -> {
                // The camera always writes the same cache file, so each shot replaces the last
                // one. Its path goes to the scope model so onActivityResult can find it again.
                val file = File(File(context.cacheDir, "photo-editor").apply { mkdirs() }, "camera.jpeg")
                model.scopeModel.cameraFile = file.path
                // FileProvider, with the model's appPackage as authority, gives the camera app a
                // content Uri for writing the file.
                start(CameraIntent.get(FileProvider.getUriForFile(context, model.appPackage, file)), REQUEST_CAMERA)
            }
            PhotoEditor.PhotoSource.GALLERY -> start(GalleryIntent.get(), REQUEST_GALLERY)
            PhotoEditor.PhotoSource.REMOVE -> disposables.add(model.removeAvatar()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ setImageUrl(null) }, { view?.showError(R.string.photo_editor_error) }))
        }
    }

    /**
     * When no activity can handle the intent, an error is shown instead of the exception escaping.
     */
    private fun start(intent: Intent, requestCode: Int) = try {
        NavigationHelpers.getActivity(context).startActivityForResult(intent, requestCode)
    } catch (e: ActivityNotFoundException) {
        view?.showError(R.string.photo_editor_error)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled picks and request codes not started here return without doing anything.
        if (resultCode != Activity.RESULT_OK) return
        val uri = when (requestCode) {
            REQUEST_GALLERY -> data?.data
            REQUEST_CAMERA -> model.scopeModel.cameraFile?.let { Uri.fromFile(File(it)) }
            else -> return
        }
        // Only content whose MIME type starts with image/ goes on; an unknown type counts as not
        // an image.
        if (uri == null || MimeTypeUtils.getMimeType(uri, context)?.startsWith("image/") != true) {
            view?.showError(R.string.photo_editor_error)
            return
        }
        // Cropping runs on io, and the temporary crop file is deleted once prepareImage ends,
        // whether it succeeds or fails. The resulting URL is set on the main thread.
        disposables.add(Single.fromCallable { cropped(uri) }
                .flatMap { file -> model.prepareImage(file).doFinally { File(file.path!!).delete() } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::setImageUrl) { view?.showError(R.string.photo_editor_error) })
    }

    /** The image at [uri] cropped and written as a temporary file, as the model's options say. */
    private fun cropped(uri: Uri): Uri {
        // A stream that decodes to no bitmap throws, so the Single fails and the error dialog is
        // shown.
        val bitmap = context.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
                ?: throw IllegalArgumentException("Not an image: $uri")
        val file = File.createTempFile("photo", ".jpeg", context.cacheDir)
        return Uri.fromFile(model.compressOptions.compress(model.cropOptions.crop(bitmap), file))
    }

    /** No permission is asked: the camera and gallery apps get the file through the intents. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {}

    companion object {
        /**
         * Told apart in onActivityResult; results arrive there only if the host activity forwards
         * them.
         */
        private const val REQUEST_CAMERA = 3001
        private const val REQUEST_GALLERY = 3002
    }
}
