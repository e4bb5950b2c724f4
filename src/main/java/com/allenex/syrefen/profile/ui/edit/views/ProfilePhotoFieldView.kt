/*
 * Shows the profile photo and serves as the photo editor's view. A tap asks the editor's presenter
 * for the source picker, and errors appear in a dialog. While attached to a window, the view
 * watches the editor's image URL. It writes each new URL into the values under the photo key and
 * reports the field changed. create seeds the editor with the stored URL and attaches the view
 * before the change callback is set.
 */
package com.allenex.syrefen.profile.ui.edit.views

import android.content.Context
import android.net.Uri
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.allenex.syrefen.profile.R
import com.allenex.syrefen.profile.ui.edit.ProfileField
import com.allenex.syrefen.profile.ui.edit.ProfileValues
import com.allenex.syrefen.profile.ui.edit.photo.PhotoEditor
import com.allenex.syrefen.profile.ui.edit.photo.PhotoEditorPresenter
import com.allenex.syrefen.ui.common.widget.BottomSheetMenu
import com.squareup.picasso.Picasso
import io.reactivex.disposables.Disposable

/**
 * The profile photo; a tap offers the photo editor's sources. The editor's new URL goes into the
 * values and is reported through onChanged.
 */
class ProfilePhotoFieldView private constructor(
        context: Context, private val editor: PhotoEditor, val field: ProfileField.Photo
) : FrameLayout(context), PhotoEditor.View {

    private val photo: ImageView
    private var changes: (String) -> Unit = {}
    private var watching: Disposable? = null

    init {
        inflate(context, R.layout.edit_profile_item_view_photo, this)
        photo = findViewById(R.id.profileFieldPhoto)
        photo.setOnClickListener { (editor.presenter as PhotoEditorPresenter).onPhotoClicked() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The first emitted URL is dropped, so the value already shown is not reported as a
        // change; only later picks or removals are.
        watching = editor.observeImageUrl().skip(1).subscribe { changes(it) }
    }

    override fun onDetachedFromWindow() {
        // Disposed on detach, so a view that is off screen stops writing into the values.
        watching?.dispose()
        super.onDetachedFromWindow()
    }

    override fun showPicker(builder: BottomSheetMenu.Builder) {
        builder.show(context)
    }

    override fun setPhoto(photoUri: Uri) {
        // An empty URL shows the attendee icon. Any other URL loads with Picasso, showing the icon
        // until the image arrives.
        if (photoUri == Uri.EMPTY || photoUri.toString().isEmpty()) photo.setImageResource(R.drawable.icon_attendee_56)
        else Picasso.get().load(photoUri).placeholder(R.drawable.icon_attendee_56).into(photo)
    }

    override fun showError(messageRes: Int) {
        AlertDialog.Builder(context).setMessage(messageRes).setPositiveButton(R.string.common_ok, null).show()
    }

    companion object {
        fun create(context: Context, editor: PhotoEditor, field: ProfileField.Photo, values: ProfileValues,
                   onChanged: (ProfileField) -> Unit) = ProfilePhotoFieldView(context, editor, field).apply {
            // The stored photo value is a String or null. Seeding it before attachView lets the
            // view show it right away.
            editor.updateImageUrl(values.get(field.key) as String?)
            editor.attachView(this)
            changes = { url ->
                values.set(field.key, url)
                onChanged(field)
            }
        }
    }
}
