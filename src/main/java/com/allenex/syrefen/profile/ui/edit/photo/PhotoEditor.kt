/*
 * Wires a PhotoEditorPresenter over a PhotoEditorModel and passes view attachment, image URL
 * updates and the host's permission and activity results straight to that presenter. The nested
 * Model, Presenter and View interfaces form the contract: the presenter talks to the view through
 * View and to data and upload work through Model. PhotoSource lists the picker choices, each
 * paired with its title string resource.
 */
package com.allenex.syrefen.profile.ui.edit.photo

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.StringRes
import com.allenex.syrefen.profile.R
import com.allenex.syrefen.ui.common.widget.BottomSheetMenu
import com.allenex.syrefen.ui.resources.NavigationHelpers.ActivityLauncher.ActivityServiceView
import com.allenex.syrefen.ui.resources.NavigationHelpers.ActivityLauncher.PermissionsResultView as PermissionCallbacks
import imaging.crypto.photo.compress.CompressOptions
import imaging.crypto.photo.crop.CropOptions
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

class PhotoEditor(context: Context, scopeModel: PhotoEditorScope) :
        PermissionCallbacks, ActivityServiceView {

    /**
     * Built eagerly in the constructor, and the model gets the same context and scopeModel, so
     * both share one scope object.
     */
    val presenter: Presenter = PhotoEditorPresenter(context, PhotoEditorModel(context, scopeModel))

    /**
     * Only attachment goes through this class; Presenter also declares detachView, which this
     * class never calls.
     */
    fun attachView(view: View) {
        presenter.attachView(view)
    }

    fun updateImageUrl(url: String?) {
        presenter.setImageUrl(url)
    }

    /**
     * Exposes the presenter's URL stream unchanged, so callers subscribe to whatever the presenter
     * emits.
     */
    fun observeImageUrl() = presenter.observeImageUrl()

    /**
     * Host callbacks are forwarded with their request codes untouched, so the presenter must
     * recognise its own codes.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    interface Model {

        fun removeAvatar(): Completable

        /**
         * Turns a picked image URI into a Single of the uploaded photo URL.
         */
        fun prepareImage(uri: Uri): Single<String>

        val appPackage: String

        val scopeModel: PhotoEditorScope

        val cropOptions: CropOptions

        val compressOptions: CompressOptions
    }

    interface Presenter {
        fun setImageUrl(url: String?)
        fun attachView(view: View)
        fun detachView()
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
        fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
        fun observeImageUrl(): Observable<String>
    }

    interface View {
        fun showPicker(builder: BottomSheetMenu.Builder)
        fun setPhoto(photoUri: Uri)
        fun showError(@StringRes messageRes: Int)
    }

    /**
     * The enum order gives the order of the three choices if they are shown by iterating values().
     */
    enum class PhotoSource(@StringRes val titleRes: Int) {
        CAMERA(R.string.photo_editor_take_photo),
        GALLERY(R.string.photo_editor_choose_photo),
        REMOVE(R.string.photo_editor_remove_photo)
    }

    companion object
}
