/*
 * Shows one attendee list row: its layout is inflated once, and the photo, info, badge and star
 * views are kept. An adapter fills it through bind, setPhoto, setAuthorized and setFavorite, calls
 * reset before the row shows another attendee, and can hide and reveal it with resetAlpha and
 * fadeIn. The star listener is kept in a field so setFavorite can detach it while changing the
 * check and then attach it again.
 */
package com.allenex.syrefen.ui.common.widget

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import com.allenex.syrefen.attendees.AttendeeNames
import com.allenex.syrefen.meetings.MeetingStatus
import com.allenex.syrefen.ui.R
import com.squareup.picasso.Picasso

/** One row of an attendee list: photo, name, company and position, meeting status, authorized badge and star. */
class AttendeeItemView(context: Context) : FrameLayout(context) {
    private val photo: ImageView
    private val info: AttendeeInfoView
    private val authorized: View
    private val favorite: CheckBox

    init {
        inflate(context, R.layout.attendee_item, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        photo = findViewById(R.id.attendee_photo)
        info = findViewById(R.id.attendee_info)
        authorized = findViewById(R.id.attendee_authorized)
        favorite = findViewById(R.id.attendee_favorite)
    }

    fun bind(firstName: String?, lastName: String?, company: String?, position: String?, meetingStatus: MeetingStatus?) {
        info.setAttendee(firstName, lastName, company, position, meetingStatus)
        // The info view draws its texts itself: the row tells its name to accessibility services.
        contentDescription = AttendeeNames.fullName(firstName, lastName)
    }

    fun setPhoto(url: String?) {
        if (url.isNullOrEmpty()) {
            // Cancels any load still pending for a recycled row, so a late photo of the previous
            // attendee cannot replace the placeholder.
            Picasso.get().cancelRequest(photo)
            photo.setImageResource(R.drawable.icon_attendee_56)
        } else Picasso.get().load(url).placeholder(R.drawable.icon_attendee_56).into(photo)
    }

    fun setAuthorized(isAuthorized: Boolean) {
        authorized.visibility = if (isAuthorized) View.VISIBLE else View.GONE
    }

    /** Sets the star without telling the listener. */
    fun setFavorite(isFavorite: Boolean) {
        favorite.setOnCheckedChangeListener(null)
        favorite.isChecked = isFavorite
        // Reattaches the stored listener, which stays null until setOnFavoriteChangedListener has
        // been called.
        favorite.setOnCheckedChangeListener(listener)
    }

    private var listener: CompoundButton.OnCheckedChangeListener? = null

    fun setOnFavoriteChangedListener(listener: (CompoundButton, Boolean) -> Unit) {
        // Stored as well as set, so that each later setFavorite can restore it.
        this.listener = CompoundButton.OnCheckedChangeListener(listener)
        favorite.setOnCheckedChangeListener(this.listener)
    }

    /** Empties the row before it shows another attendee. */
    fun reset() {
        info.clear()
        contentDescription = null
        photo.setImageDrawable(null)
        // Clears the star through setFavorite, so the listener hears nothing.
        setFavorite(false)
    }

    fun resetAlpha() {
        alpha = 0f
    }

    fun fadeIn() {
        // A row already fully opaque is left alone, so rebinding a visible row does not animate
        // again; after resetAlpha it goes from 0 to 1 in 150 ms.
        if (alpha < 1f) animate().alpha(1f).setDuration(150L)
    }
}
