/*
 * Builds the meeting details screen and binds it to its presenter. The factory gives the presenter
 * the navigator as its callbacks and a form bundle from MeetingDetailsScreen. The view wires its
 * fields and buttons to the presenter, attaches it when the view enters the window and detaches it
 * when it leaves, and the presenter answers through the show methods. With no meeting id the view
 * is an invitation form; with one it only shows the meeting and offers confirm or reject.
 */
package com.allenex.syrefen.meetings.ui.details

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.allenex.syrefen.meetings.R
import com.allenex.syrefen.meetings.data.Meeting
import com.allenex.syrefen.meetings.ui.MeetingAction
import com.allenex.syrefen.meetings.ui.MeetingDetailsViewFactory
import com.allenex.syrefen.meetings.ui.formatMeetingTime
import com.allenex.syrefen.meetings.ui.statusText
import com.allenex.syrefen.ui.meetings.MeetingDetailsNavigator
import com.allenex.syrefen.ui.meetings.MeetingDetailsScreen
import java.util.Date

class MeetingDetailsFactory : MeetingDetailsViewFactory {
    /**
     * The form comes from MeetingDetailsScreen for this event and meeting, and the presenter reads
     * and writes the subject, time and place in it.
     */
    override fun create(context: Context, eventId: Long, attendeeId: Long, meetingId: Long?, action: MeetingAction): View =
        MeetingDetailsView(context, MeetingDetailsPresenter(eventId, attendeeId, meetingId, action,
            MeetingDetailsNavigator(context), MeetingDetailsScreen.form(context, eventId, meetingId)))
}

/** A meeting's subject, time, place and state with its answers, or the form of a new invitation (time and place tapped: chosen on their screens). */
@SuppressLint("ViewConstructor")
class MeetingDetailsView(context: Context, private val presenter: MeetingDetailsPresenter) : LinearLayout(context),
    MeetingDetailsPresenter.View {

    private val subject: EditText
    private val location: TextView
    private val date: TextView
    private val message: TextView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.meeting_details_view, this)
        subject = findViewById(R.id.meetingDetailsSubject)
        location = findViewById(R.id.meetingDetailsLocation)
        date = findViewById(R.id.meetingDetailsDate)
        message = findViewById(R.id.meetingDetailsMessage)
        // A null meetingId means a new invitation. Only then is the send button shown, the time
        // and place labels tappable and the subject editable; an existing meeting is read-only
        // apart from confirm and reject.
        val invite = presenter.meetingId == null
        findViewById<View>(R.id.meetingDetailsSend).visibility = if (invite) VISIBLE else GONE
        if (invite) {
            // The subject typed so far is handed over so the presenter stores it in the form
            // before leaving for the selection screen, and showForm can restore it later.
            date.setOnClickListener { presenter.chooseTime(subject.text.toString()) }
            location.setOnClickListener { presenter.chooseLocation(subject.text.toString()) }
        }
        subject.isEnabled = invite
        findViewById<View>(R.id.meetingDetailsSend).setOnClickListener { presenter.send(subject.text.toString()) }
        findViewById<View>(R.id.meetingDetailsConfirm).setOnClickListener { presenter.confirm() }
        findViewById<View>(R.id.meetingDetailsReject).setOnClickListener { presenter.reject() }
    }

    /**
     * Each attach starts the presenter's load again; with no meeting id it first refills the
     * fields from the form, so values written there while away show up when the view is attached
     * again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attach(this)
    }

    /**
     * The presenter is detached before the platform detach, so its subscriptions are cleared and
     * no later result reaches a view that is off screen.
     */
    override fun onDetachedFromWindow() {
        presenter.detach()
        super.onDetachedFromWindow()
    }

    override fun showAttendee(name: String) {
        findViewById<TextView>(R.id.meetingDetailsAttendee).text = name
    }

    /**
     * The presenter shows confirm only for a meeting awaiting confirmation and reject for one
     * neither canceled nor finished. A meeting with no start time leaves the date label as it was.
     */
    override fun showMeeting(meeting: Meeting, canConfirm: Boolean, canReject: Boolean) {
        subject.setText(meeting.subject)
        location.setText(meeting.locationName)
        meeting.startTime?.let(::showTime)
        findViewById<TextView>(R.id.meetingDetailsStatus).text = statusText(context, meeting.status)
        findViewById<View>(R.id.meetingDetailsConfirm).visibility = if (canConfirm) VISIBLE else GONE
        findViewById<View>(R.id.meetingDetailsReject).visibility = if (canReject) VISIBLE else GONE
    }

    /**
     * A null time leaves the date label unchanged, while the subject and place are set even when
     * null.
     */
    override fun showForm(subject: String?, time: Date?, location: String?) {
        this.subject.setText(subject)
        time?.let(::showTime)
        this.location.text = location
    }

    private fun showTime(time: Date) {
        date.text = formatMeetingTime(time)
    }

    /**
     * Incomplete and error messages share one label, so the later one replaces the earlier.
     */
    override fun showIncomplete() = message.setText(R.string.meetings_invitation_incomplete)

    override fun showError() = message.setText(R.string.meetings_error)
}
