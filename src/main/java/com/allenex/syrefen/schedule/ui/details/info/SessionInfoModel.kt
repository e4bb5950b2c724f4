/*
 * Builds the detail rows for one session by combining the session's details, the current profile's
 * attendee id and that attendee's connected attendees. Each session emission is flat-mapped to a
 * profile lookup and then to a connections stream. Every connections emission rebuilds the whole
 * list in a fixed order: meetings, speakers, locations, duration, attachments, then the
 * description. Repositories and services are injected lazily through Koin on first use. The
 * formatters and text style are built from the context when the model is constructed.
 */
package com.allenex.syrefen.schedule.ui.details.info

import android.content.Context
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.attendees.data.AttendeesMeetingsInteractor
import com.allenex.syrefen.profile.data.ProfilesRepository
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.schedule.data.SessionsRepository
import com.allenex.syrefen.schedule.ui.details.info.items.DurationItem
import com.allenex.syrefen.schedule.ui.details.info.items.LocationItem
import com.allenex.syrefen.schedule.ui.details.info.items.MeetingItem
import com.allenex.syrefen.schedule.ui.details.info.items.SpeakerItem
import com.allenex.syrefen.schedule.ui.details.info.adapter.attachments.AttachmentItem
import com.allenex.syrefen.services.richtext.RichTextService
import com.allenex.syrefen.text.TimeFormat
import com.allenex.syrefen.ui.common.adapter.items.TextItem
import com.allenex.syrefen.ui.common.utils.createRichTextStyle
import com.minyushov.adapter.ModularItem
import io.reactivex.Observable
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class SessionInfoModel(
  private val context: Context,
  override val sessionId: Long,
  private val eventId: Long
) : SessionInfoDataSource, KoinComponent {

  private val sessions: SessionsRepository by inject()
  private val profiles: ProfilesRepository by inject()
  private val meetings: AttendeesMeetingsInteractor by inject()
  private val analytics: Analytics by inject()
  private val richTextService: RichTextService by inject()

  /**
   * The rich text style for the description uses the text_size_16 dimension, converted to pixels.
   */
  private val richTextStyle = context.resources.displayMetrics.createRichTextStyle(context.resources.getDimensionPixelOffset(R.dimen.text_size_16))
  /**
   * Both formatters use GMT, so times are not shifted into the device's zone. For example, a start
   * at 09:00 GMT prints as 09:00 on every device.
   */
  private val timeFormat = TimeFormat(context, R.string.dateformat_time_12h_am, R.string.dateformat_time_24h)
      .apply { timeZone = TimeZone.getTimeZone("GMT") }
  private val dayMonthFormat = SimpleDateFormat(context.getString(R.string.dateformat_day_month), Locale.getDefault())
      .apply { timeZone = TimeZone.getTimeZone("GMT") }

  /**
   * distinctUntilChanged at the end drops a rebuilt list that equals the previous one, so the
   * display is only given a list when the rows differ.
   */
  override fun getItems(): Observable<List<ModularItem>> = sessions
      .sessionDetails(sessionId, eventId)
      .flatMap { session ->
        profiles
            .isSpeakerInProfile(sessionId)
            .map { profile -> profile.attendeeId }
            .onErrorReturnItem(-1L)
            .flatMap { profileId ->
              meetings
                  .connectedAttendees(profileId)
                  .map<List<ModularItem>> { attendees ->
                    ArrayList<ModularItem>().apply {
                      // Each session attendee becomes a meeting row paired with the connected
                      // attendee that has the same attendeeId, or with null when there is none. If
                      // several match, find takes the first.
                      addAll(session.attendees.map { attendee -> MeetingItem(attendee, attendees.find { it.attendeeId == attendee.attendeeId }) })

                      addAll(session.speakers.map { SpeakerItem(it) })

                      addAll(session.places.map { LocationItem(it) })

                      // The single duration row joins the day-month, start time and end time
                      // through one format string and trims surrounding whitespace. It is added
                      // even when every other section is empty.
                      add(DurationItem(context.getString(R.string.session_duration_format, dayMonthFormat.format(session.session.startDate), timeFormat.format(session.session.startDate), timeFormat.format(session.session.endDate)).trim()))

                      addAll(session.attachments.map { AttachmentItem(it) })

                      if (!session.session.description.isNullOrEmpty()) {
                        // Only reached for a non-null, non-empty description. blockingGet waits
                        // for the HTML conversion on whichever thread runs this map.
                        add(TextItem(richTextService.fromHtml(session.session.description!!, richTextStyle).blockingGet()))
                      }
                    }
                  }
            }
      }
      .distinctUntilChanged()

  /**
   * Every action string is reported as a session speaker tap.
   */
  override fun logAction(action: String) = analytics.sessionSpeakerTapped(action)
}
