package com.allenex.syrefen.attendees.ui.details.meetings

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.allenex.syrefen.meetings.data.Meeting
import com.allenex.syrefen.meetings.ui.formatMeetingTime
import com.allenex.syrefen.ui.common.options.DefaultOptionsMenuPresenter
import com.minyushov.adapter.ModularItem
import java.util.Date

/** A meeting the profile asked for and the attendee has not answered yet. */
data class AttendeeMeetingItemWaitConfirmation(val id: Long, val subject: String?, val date: Date?, val location: String) : ModularItem

/** Any other meeting with the attendee, with its state. */
data class AttendeeMeetingItem(val id: Long, val subject: String?, val date: Date?, val location: String, val status: Meeting.Status) :
    ModularItem

/** A meeting row: subject, time and place (and the state where there is one). */
class AttendeeMeetingItemView(context: Context) : LinearLayout(context) {
    private val subject = TextView(context).apply { TextViewCompat.setTextAppearance(this, android.R.style.TextAppearance_Material_Subhead) }
    private val date = TextView(context)
    private val location = TextView(context)
    val status = TextView(context)

    var optionsMenuPresenter: DefaultOptionsMenuPresenter? = null

    init {
        orientation = VERTICAL
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
        listOf(subject, date, location, status).forEach { addView(it) }
    }

    fun setSubject(subject: String?) {
        this.subject.text = subject
    }

    fun setDate(date: Date?) {
        this.date.text = date?.let { formatMeetingTime(it) }
    }

    fun setLocation(location: String) {
        this.location.text = location
    }
}
