/*
 * Defines the navigation key for one session's details screen. It carries a session id and title,
 * survives parcelling, and builds its view through an injected factory. When createView runs, it
 * gives that factory a set of small action handlers. Each handler reacts to a user action in the
 * details screen by setting another key on the Flow of the same context. Equality and hashing use
 * the session id alone, so the title is carried along but never tells two keys apart.
 */
package com.allenex.syrefen.ui.sessions

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View

import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.auth.service.AuthNavigator
import com.allenex.syrefen.maps.data.MapModel as MapLocation
import com.allenex.syrefen.maps.data.PinModel as MapPin
import com.allenex.syrefen.react.ReactComponent
import com.allenex.syrefen.schedule.ui.details.SessionDetails
import com.allenex.syrefen.schedule.ui.details.info.SessionActions
import com.allenex.syrefen.schedule.ui.details.info.adapter.attachments.Attachment
import com.allenex.syrefen.schedule.ui.details.polls.PollActionsListener
import com.allenex.syrefen.schedule.ui.details.questions.AttendeeActionsListener
import com.allenex.syrefen.schedule.ui.list.Sessions
import com.allenex.syrefen.services.navigation.ScreenKey
import com.allenex.syrefen.services.favorites.FavoriteEntityInteractorSession
import com.allenex.syrefen.ui.LocationMapKey
import com.allenex.syrefen.ui.ReactKey
import com.allenex.syrefen.ui.WebKey
import com.allenex.syrefen.ui.attendees.AttendeeKey
import com.allenex.syrefen.attendees.Attendee
import com.allenex.syrefen.services.web.page.WebPageParams
import com.allenex.syrefen.ui.registration.quickstart.RegistrationQuickstartService
import com.allenex.syrefen.polls.data.PollSettings
import com.allenex.syrefen.schedule.ui.details.DetailsActionsFactory
import com.allenex.syrefen.schedule.ui.details.AuthServiceProvider
import com.allenex.forumrg.mvproduction.R

import app.android.deviceId
import app.android.openFile

import flow.Flow

import androidx.appcompat.app.AlertDialog

import java.io.File

import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject

class SessionKey(val sessionId: Long, private val title: String) :
    ScreenKey, Parcelable, KoinComponent {

    /**
     * Koin resolves the factory lazily on first use, which happens in createView, so a
     * SessionDetails.ViewFactory must be registered before any view is built.
     */
    private val viewFactory: SessionDetails.ViewFactory by inject()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SessionKey

        // The title is ignored here, so two keys for the same session with different titles are
        // equal; hashCode below uses the same single field to stay consistent with this.
        return sessionId == other.sessionId
    }

    override fun hashCode() = sessionId.hashCode()

    /**
     * Each call builds fresh action handlers and a new FavoriteEntityInteractorSession bound to
     * this session and this device's id; the four get() calls resolve its other constructor
     * dependencies from Koin by type.
     */
    override fun createView(context: Context): View = viewFactory.create(
        context, sessionId, title, ViewFactory(context),
        AuthServiceFactory(context), FavoriteEntityInteractorSession(
            get(), get(), get(), get(), FavoriteEntityInteractorSession.Source.SESSION,
            context.deviceId(), sessionId
        )
    )

    override fun describeContents() = 0

    /**
     * Fields are written in a fixed order, long then string, and CREATOR reads them back in
     * exactly that order; changing one side without the other would mix up the values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(sessionId)
        dest.writeString(title)
    }

    private class InfoActions(private val context: Context) : SessionActions {

        override fun addAttendee(eventId: Long, attendeeId: Long, attendeeName: String, role: AttendeeRole) {
            // People listed in the session info are always opened as speakers
            Flow.get(context).set(AttendeeKey(eventId, attendeeId, attendeeName, AttendeeRole.SPEAKER))
        }

        /**
         * Both schedule actions open a sessions list for the given event and entity, and differ
         * only in the list type they pass along.
         */
        override fun removeFromSchedule(eventId: Long, entityId: Long) {
            Flow.get(context).set(SessionsKey(eventId, entityId, Sessions.Type.TAG))
        }

        override fun addToSchedule(eventId: Long, entityId: Long) {
            Flow.get(context).set(SessionsKey(eventId, entityId, Sessions.Type.LOCATION))
        }

        override fun createMeeting(eventId: Long, title: String, location: MapLocation?, pin: MapPin?) {
            // location and pin may be null and are passed to LocationMapKey unchanged.
            Flow.get(context).set(LocationMapKey(eventId, title, location, pin))
        }

        override fun openAttachmentLink(attachment: Attachment) {
            // Attachments without a URL are ignored, since the method returns before any
            // navigation happens.
            val url = attachment.data.url ?: return
            Flow.get(context).set(WebKey(params = WebPageParams(url, attachment.data.title)))
        }

        override fun openAttachmentFile(attachment: Attachment, file: File) {
            // When no MIME type is known, nothing is opened and no dialog is shown.
            val mimeType = attachment.data.mimeType() ?: return
            // The second argument is the app's file provider authority
            if (!context.openFile(file, "com.allenex.forumrg.mvproduction", mimeType)) {
                // When openFile reports failure, the user sees a plain message dialog; the OK
                // button has no listener, so it only dismisses the dialog.
                AlertDialog.Builder(context)
                    .setMessage(R.string.session_unsupported_file)
                    .setPositiveButton(R.string.common_ok, null)
                    .show()
            }
        }
    }

    private class AttendeeActions(private val context: Context) : AttendeeActionsListener {

        override fun openAttendee(attendee: Attendee) {
            // Unlike people listed in the session info, attendees reached from this listener open
            // with the ATTENDEE role.
            Flow.get(context).set(
                AttendeeKey(
                    attendee.eventId,
                    attendee.id, attendee.name, AttendeeRole.ATTENDEE
                )
            )
        }
    }

    private class PollActions(private val context: Context) : PollActionsListener {

        override fun openPoll(title: String, settings: PollSettings) {
            // The poll opens as a React screen. The second ReactKey argument is null, and the poll
            // settings supply the event id and the component's name, content type, view type and
            // properties.
            Flow.get(context).set(
                ReactKey(
                    settings.eventId, null,
                    ReactComponent(
                        title, settings.componentName, settings.contentType,
                        settings.viewType, types = settings.properties
                    )
                )
            )
        }
    }

    /**
     * Each getter builds a new handler on every access, and all of them share the context that was
     * passed to createView.
     */
    private class ViewFactory(private val context: Context) : DetailsActionsFactory {

        override val infoActions: InfoActions
            get() = InfoActions(context)

        override val attendeeActions: AttendeeActions
            get() = AttendeeActions(context)

        override val pollActions: PollActions
            get() = PollActions(context)
    }

    private class AuthServiceFactory(private val context: Context) : AuthServiceProvider {

        /**
         * Auth prompts raised from the details screen go through a RegistrationQuickstartService
         * tied to this context and to the source that asked.
         */
        override fun createAuthService(source: AuthSource): AuthNavigator =
            RegistrationQuickstartService(context, source)
    }

    companion object CREATOR : Parcelable.Creator<SessionKey> {

        /**
         * readString()!! throws if the title was written as null; the non-null title property
         * prevents that for parcels written by writeToParcel above.
         */
        override fun createFromParcel(parcel: Parcel) = SessionKey(
            parcel.readLong(), parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<SessionKey>(size)
    }
}
