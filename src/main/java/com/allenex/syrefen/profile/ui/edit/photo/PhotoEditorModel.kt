/*
 * Uploads a chosen image as the profile avatar and records the returned URL in the profile
 * repository under the id from the first event of the event manager. prepareImage copies a content
 * URI into a temporary file, uploads that file's path, stores the URL, then deletes the copy
 * however the chain ends. removeAvatar clears the avatar on the server first and then stores a
 * null photo. Services are injected lazily through Koin, while the app package is read from a Koin
 * property when the object is built.
 */
package com.allenex.syrefen.profile.ui.edit.photo

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.profile.data.ProfilesRepository
import com.allenex.syrefen.services.event.Events
import imaging.crypto.photo.compress.CompressOptions
import imaging.crypto.photo.crop.CropOptions
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileNotFoundException
import org.koin.core.KoinComponent
import org.koin.core.inject

class PhotoEditorModel(private val context: Context, override val scopeModel: PhotoEditorScope) :
        PhotoEditor.Model, KoinComponent {

    /**
     * requireNotNull throws IllegalArgumentException at construction if the property is missing.
     */
    override val appPackage: String = requireNotNull(getKoin().getProperty<String>("app.package"))

    private val userApi: UserApi by inject()

    private val profiles: ProfilesRepository by inject()

    private val events: Events.Manager by inject()

    /**
     * Both option getters build a new instance on every access, so changing one returned object
     * never affects later calls.
     */
    override val compressOptions: CompressOptions
        get() = CompressOptions().apply {
            quality = 1
            format = Bitmap.CompressFormat.JPEG
        }

    /**
     * Forces a square 1:1 crop with output capped at 512 by 512.
     */
    override val cropOptions: CropOptions
        get() = CropOptions().apply {
            aspectRatioX = 1
            aspectRatioY = 1
            maxWidth = 512
            maxHeight = 512
            freeStyleCrop = true
            showGrid = true
            format = Bitmap.CompressFormat.JPEG
        }

    /**
     * andThen starts the profile update only after the server removal completes, so a failed API
     * call leaves the stored profile photo untouched.
     */
    override fun removeAvatar() =
            userApi.removeAvatar().andThen(setProfilePhoto(null))

    override fun prepareImage(uri: Uri): Single<String> {
        // Each call has its own variable, captured by the map lambda and read again in doFinally
        // to delete the copy.
        var tmpCopy: File? = null
        return Single.just(uri).map {
                // Content URIs have no file path, so their data is copied to a temporary file first
                if (it.scheme == ContentResolver.SCHEME_CONTENT) {
                    val tmpFile = File.createTempFile("_cropped", ".tmp").also { file -> tmpCopy = file }

                    // A null stream from openInputStream becomes a FileNotFoundException that
                    // fails the Single, and doFinally still deletes the empty temporary file.
                    context.contentResolver
                            .openInputStream(it)
                            ?.use { input ->
                                tmpFile.outputStream().buffered().use { output ->
                                    input.copyTo(output)
                                }
                            } ?: throw FileNotFoundException()

                    Uri.fromFile(tmpFile)
                } else {
                    it
                }
            }.flatMap {
                val path = it.path
                // A URI without a path, such as one whose scheme is neither content nor file-like,
                // fails here instead of reaching the upload.
                if (path.isNullOrEmpty()) {
                    Single.error<String>(IllegalArgumentException("Path cannot be empty"))
                } else {
                    // The URL is emitted only after the profile update completes, and an update
                    // error fails the whole Single.
                    userApi.uploadAvatar(path).flatMap { photoUrl ->
                        setProfilePhoto(photoUrl).toSingleDefault(photoUrl)
                    }
                }
            }.doFinally { tmpCopy?.delete() }
    }

    /**
     * firstElement takes one event's id; if the stream completes with no event, the Maybe is empty
     * and the Completable finishes without updating. The update runs on the io scheduler.
     */
    private fun setProfilePhoto(photoUrl: String?) =
            events.event()
                    .map { it.getId() }
                    .firstElement()
                    .flatMapCompletable { profiles.updatePhoto(it, photoUrl).subscribeOn(Schedulers.io()) }
}
