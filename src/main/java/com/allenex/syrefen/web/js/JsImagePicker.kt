/*
 * Lets JavaScript in the WebView ask for a photo from the camera or gallery, upload it to a URL it
 * supplies, and get the outcome back through named JS callbacks. sendImage runs the chooser on the
 * main thread, launchCamera or launchGallery store the request in pendingRequest and start an
 * activity for result, and onActivityResult sends the returned Uri to onImageSelected. That method
 * checks the MIME type, then uploadImage reads or copies the file on the io scheduler and posts it
 * through FilesApi. Only one request is tracked at a time, and each outcome clears the slot.
 */
package com.allenex.syrefen.web.js

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.allenex.syrefen.api.FilesApi
import com.allenex.syrefen.api.exception.ApiException
import com.allenex.syrefen.api.exception.NetworkException
import com.allenex.syrefen.ui.common.activity.ActivityLauncherProvider
import com.allenex.syrefen.web.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import media.picker.intent.CameraIntent
import media.picker.intent.GalleryIntent
import media.picker.util.MimeTypeUtils
import java.io.File
import java.io.IOException
import java.util.concurrent.Callable
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class JsImagePicker(
    private val context: Context,
    private val webView: WebView
) : ViewComponent, KoinComponent {

    /**
     * Enum order sets the dialog order, because sendImage adds CAMERA before GALLERY.
     */
    private enum class Action(@StringRes val title: Int) {
        CAMERA(R.string.photo_editor_take_photo),
        GALLERY(R.string.photo_editor_choose_photo)
    }

    /**
     * Holds the upload URL and the JS callback names for one pick. photoUri is only set by
     * launchCamera.
     */
    private class ImagePickRequest(
        val remoteUrl: String,
        val onSuccess: String,
        val onCancel: String,
        val onError: String
    ) {

        var photoUri: Uri? = null
            set(value) {
                field = value
            }

    }

    override val name = "JsImagePicker"

    private val api by inject<FilesApi>()

    /**
     * Used as the FileProvider authority. requireNotNull makes construction throw if the Koin
     * property is missing.
     */
    private val appPackage: String = requireNotNull(getKoin().getProperty<String>("app.package"))

    /**
     * JavascriptInterface methods run on a WebView background thread, so dialog and activity work
     * is posted to the main looper.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * A single slot, so a new launch replaces any request still waiting for its result.
     */
    private var pendingRequest: ImagePickRequest? = null

    /**
     * Drops sendImage work that was posted but has not run yet. An upload that is already
     * subscribed keeps going.
     */
    override fun dispose() {
        handler.removeCallbacksAndMessages(null)
    }

    @JavascriptInterface
    fun sendImage(url: String, onSuccess: String, onCancel: String, onError: String) {
        handler.post {
            val actions = ArrayList<Action>(3)

            if (CameraIntent.isAvailable(context)) {
                actions.add(Action.CAMERA)
            }

            if (GalleryIntent.isAvailable(context)) {
                actions.add(Action.GALLERY)
            }

            val request = ImagePickRequest(url, onSuccess, onCancel, onError)

            // With no camera or gallery app, onError gets "error_no_app" and no dialog is shown.
            if (actions.isEmpty()) {
                JsCallbacks.invokeCallback(webView, onError, "error_no_app")

                return@post
            }

            // With only one source, it launches directly and skips the dialog.
            if (actions.size == 1) {
                launchAction(actions[0], request)

                return@post
            }

            val options = actions.map { context.getString(it.title) }.toTypedArray()

            val builder = AlertDialog.Builder(context)

            // options is built from actions in the same order, so the tapped index maps back to
            // its Action.
            builder.setItems(options) { dialog, which ->
                launchAction(actions[which], request)

                dialog.dismiss()
            }

            // Both the Cancel button and a back press or outside tap report onCancel.
            // pendingRequest is untouched because nothing was launched.
            builder.setNegativeButton(R.string.common_cancel) { _, _ ->
                JsCallbacks.invokeCallback(webView, onCancel)
            }

            builder.setOnCancelListener {
                JsCallbacks.invokeCallback(webView, onCancel)
            }

            builder.show()
        }
    }

    private fun launchAction(action: Action, request: ImagePickRequest) {
        when (action) {
            Action.CAMERA -> launchCamera(request)
            Action.GALLERY -> launchGallery(request)
        }
    }

    @SuppressLint("CheckResult")
    private fun onImageSelected(uri: Uri?) {
        // If no request is pending, the result is ignored.
        val localRequest = pendingRequest

        if (localRequest != null) {
            if (uri == null){
                JsCallbacks.invokeCallback(webView, localRequest.onError, "error_external")

                pendingRequest = null

                return
            }
            // The MIME check runs before any copy or upload. A Uri whose type cannot be found does
            // not match MIME_TYPES and is rejected.
            if (!isSupportedFormat(uri)) {
                JsCallbacks.invokeCallback(webView, localRequest.onError, "error_image_format_not_supported")

                pendingRequest = null

                return
            }

            // The copy and upload run on io, and results come back on the main thread, where the
            // callbacks and pendingRequest updates happen. The Disposable is not kept, which is
            // why CheckResult is suppressed.
            uploadImage(localRequest.remoteUrl, uri)
                .map { UploadedImage(it) }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { image ->
                        JsCallbacks.invokeCallback(webView, localRequest.onSuccess, image)

                        pendingRequest = null
                    },
                    { error ->
                        when (error) {
                            is ApiException -> {
                                // The server code is added to the error name, so an ApiException
                                // with code 404 becomes "error_server_404".
                                JsCallbacks.invokeCallback(
                                    webView,
                                    localRequest.onError,
                                    "error_server_" + error.code
                                )
                            }
                            is NetworkException -> {
                                JsCallbacks.invokeCallback(webView, localRequest.onError, "error_network")
                            }
                            is UnsupportedOperationException -> {
                                // uploadImage throws this for any Uri scheme other than file or
                                // content.
                                JsCallbacks.invokeCallback(
                                    webView,
                                    localRequest.onError,
                                    "error_image_format_not_supported"
                                )
                            }
                            is IOException -> {
                                JsCallbacks.invokeCallback(webView, localRequest.onError, "error_fs")
                            }
                            else -> {
                                // This also covers the IllegalArgumentException that uploadImage
                                // throws for an empty file path.
                                JsCallbacks.invokeCallback(webView, localRequest.onError, "error_external")
                            }
                        }

                        pendingRequest = null
                    }
                )
        }
    }

    private fun launchCamera(request: ImagePickRequest) {
        // The folder is deleted and made again, so mkdirs returning false here means the folder
        // could not be created. The same folder holds the copies made in uploadImage.
        val dir = File(context.filesDir, "js-image-picker")

        org.apache.commons.io.FileUtils.deleteQuietly(dir)

        if (!dir.mkdirs()) {
            JsCallbacks.invokeCallback(webView, request.onError, "error_fs")

            return
        }

        // The camera app writes to this content Uri, at js-image-picker/image-camera.jpeg.
        val photoUri = FileProvider.getUriForFile(context, appPackage, File(dir, "image-camera.jpeg"))
        val options = CameraIntent.Options().apply {
            quality = 1
            format = Bitmap.CompressFormat.JPEG
        }

        // Kept so onActivityResult can fall back to it when the camera returns no data Intent.
        request.photoUri = photoUri

        try {
            // Set before launching so the result can find it. It is cleared again if no activity
            // can handle the Intent.
            pendingRequest = request

            ActivityLauncherProvider.launcherFor(context).getActivity().startActivityForResult(
                CameraIntent.get(photoUri, options),
                CodeCamera
            )
        } catch (_: ActivityNotFoundException) {
            JsCallbacks.invokeCallback(webView, request.onError, "error_no_app")

            pendingRequest = null
        }
    }

    private fun launchGallery(request: ImagePickRequest) {
        try {
            pendingRequest = request

            ActivityLauncherProvider.launcherFor(context).getActivity().startActivityForResult(
                GalleryIntent.get(),
                CodeGallery
            )
        } catch (_: ActivityNotFoundException) {
            JsCallbacks.invokeCallback(webView, request.onError, "error_no_app")

            pendingRequest = null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val localRequest = pendingRequest

        // Other request codes are left alone, and so is any result that arrives with no pending
        // request.
        if (localRequest != null && (requestCode == CodeGallery || requestCode == CodeCamera)) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    when (requestCode) {
                        CodeCamera -> {
                            // Camera apps that write to the output Uri often return null data, so
                            // the stored photoUri is used instead.
                            onImageSelected(data?.data ?: localRequest.photoUri)
                        }
                        CodeGallery -> {
                            onImageSelected(data?.data)
                        }
                    }
                }
                Activity.RESULT_CANCELED -> {
                    JsCallbacks.invokeCallback(webView, localRequest.onCancel)

                    pendingRequest = null
                }
                else -> {
                    // Any result code other than OK or CANCELED becomes "error_external".
                    JsCallbacks.invokeCallback(webView, localRequest.onError, "error_external")

                    pendingRequest = null
                }
            }
        }
    }

    /**
     * The Callable runs at subscription time, on io in onImageSelected. It turns the Uri into a
     * local File, and flatMap hands that File to FilesApi, whose String result is the value
     * emitted.
     */
    private fun uploadImage(targetUrl: String, uri: Uri): Single<String> {
        return Single.fromCallable(
            Callable<File> {
                val file: File

                if ("file" == uri.scheme) {
                    val path = uri.path

                    // An empty path makes Single.fromCallable emit the error instead of throwing
                    // to the caller.
                    if (path == null || path.isEmpty()) {
                        throw IllegalArgumentException("Path cannot be empty")
                    }

                    file = File(path)
                } else if ("content" == uri.scheme) {
                    val dir = File(context.filesDir, "js-image-picker")

                    // exists() is checked first because mkdirs returns false for a folder that is
                    // already there.
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw IOException("Unable to create photos folder")
                    }

                    // Every content Uri is copied to this one name, overwriting the previous copy.
                    file = File(dir, "image.jpeg")

                    // Content URIs are copied into a local file before uploading
                    context.contentResolver.openInputStream(uri).use { stream ->
                        org.apache.commons.io.FileUtils.copyInputStreamToFile(stream, file)
                    }
                } else {
                    throw UnsupportedOperationException()
                }

                file
            }
        ).flatMap { api.uploadImage(targetUrl, it) }
    }

    /**
     * Accepts a type only if it exactly matches an entry in MIME_TYPES.
     */
    private fun isSupportedFormat(uri: Uri): Boolean {
        val mimeType = MimeTypeUtils.getMimeType(uri, context)

        return mimeType in MIME_TYPES
    }

    companion object {

        /**
         * onActivityResult matches only this code and CodeCamera.
         */
        private const val CodeGallery = 2001

        private const val CodeCamera = 2000

        /**
         * application/octet-stream is accepted as well as JPEG and PNG.
         */
        private val MIME_TYPES = arrayOf("image/jpeg", "image/png", "application/octet-stream")

    }
}
