package com.allenex.syrefen.schedule.ui.details

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import app.android.deviceId
import com.allenex.syrefen.db.sqldelight.Database
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.db.sqldelight.Session
import com.allenex.syrefen.db.sqldelight.SessionDetailsAttachment
import com.allenex.syrefen.db.sqldelight.SessionLink
import com.allenex.syrefen.schedule.ui.details.info.SessionActions
import com.allenex.syrefen.schedule.ui.details.questions.QuestionsModel
import com.allenex.syrefen.schedule.ui.details.questions.QuestionsView
import com.allenex.syrefen.schedule.ui.details.info.adapter.attachments.Attachment
import com.allenex.syrefen.events.EventContentInfoRepository
import com.allenex.syrefen.events.EventSettingsRepository
import com.allenex.syrefen.maps.data.InternalMapsRepository
import com.allenex.syrefen.polls.data.PollsDatabase
import com.allenex.syrefen.polls.data.fromSettings
import com.allenex.syrefen.schedule.ui.details.polls.PollActionsListener
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.services.favorites.FavoriteEntityInteractorSession
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A session's details as the event's data holds them: its title, day and time (GMT, as the
 * schedule prints them), place (a tap opens its location map, or lists the sessions held there when no map pin marks it), speakers (a tap opens the
 * person), attachments (a tap opens the link), polls (a tap opens the poll), description, the device's star and the questions. The key's
 * title shows until the session is read.
 */
class SessionDetailsFactory : SessionDetails.ViewFactory {

    override fun create(
        context: Context,
        sessionId: Long,
        title: String,
        actions: DetailsActionsFactory,
        auth: AuthServiceProvider,
        favorites: FavoriteEntityInteractorSession
    ): View = SessionDetailsView(context, sessionId, title, favorites, actions.infoActions, auth, actions.pollActions)
}

internal class SessionDetailsView(
    context: Context,
    private val sessionId: Long,
    title: String,
    private val favorites: FavoriteEntityInteractorSession,
    private val actions: SessionActions,
    private val auth: AuthServiceProvider,
    private val pollActions: PollActionsListener
) : ScrollView(context), KoinComponent {

    private val database by inject<Database>()
    private val contentInfo by inject<EventContentInfoRepository>()
    private val polls by inject<PollsDatabase>()
    private val eventSettings by inject<EventSettingsRepository>()
    private val maps by inject<InternalMapsRepository>()
    private val disposables = CompositeDisposable()
    private val dayTime = SimpleDateFormat(context.getString(R.string.dateformat_day_time), Locale.getDefault())
        .apply { timeZone = TimeZone.getTimeZone("GMT") }
    private val time = SimpleDateFormat("HH:mm", Locale.US).apply { timeZone = TimeZone.getTimeZone("GMT") }

    private val titleView = text(android.R.style.TextAppearance_Material_Title).apply { text = title }
    private val timeView = text(android.R.style.TextAppearance_Material_Body1)
    private val placeView = text(android.R.style.TextAppearance_Material_Body1)
    private val speakersView = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val attachmentsView = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val pollsView = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val favoriteView = CheckBox(context).apply { setText(R.string.session_favorite) }
    private val descriptionView = text(android.R.style.TextAppearance_Material_Body1)
    private var session: Session? = null
    private val content = LinearLayout(context)
    private var questionsView: QuestionsView? = null

    init {
        id = R.id.session_details
        val padding = (16 * resources.displayMetrics.density).toInt()
        addView(content.apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            listOf(titleView, timeView, placeView, speakersView, attachmentsView, pollsView, favoriteView, descriptionView).forEach { addView(it) }
        })
        favoriteView.setOnClickListener {
            val shown = session ?: return@setOnClickListener
            disposables.add(favorites.setFavorite(shown.eventId, shown.title, favoriteView.isChecked).onErrorComplete().subscribe())
        }
    }

    private fun text(appearance: Int) = TextView(context).apply { TextViewCompat.setTextAppearance(this, appearance) }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The session's rows in every locale; the one in the event's content locale is shown.
        disposables.add(io.reactivex.Single.fromCallable {
            database.sessionListQueries.selectSession(sessionId, context.deviceId().value) { session, favorite -> session to favorite }.executeAsList()
        }.flatMapMaybe { rows ->
            val first = rows.firstOrNull() ?: return@flatMapMaybe io.reactivex.Maybe.empty<Pair<Session, Boolean>>()
            contentInfo.currentLocale(first.first.eventId).map { locale -> rows.firstOrNull { it.first.contentLocale == locale } ?: first }.toMaybe()
        }.map { (session, favorite) ->
            val queries = database.sessionListQueries
            Extras(session, favorite,
                queries.selectLinks(session.eventId).executeAsList().firstOrNull { it.sessionId == sessionId && it.type == SessionLink.Type.LOCATION }?.entityId,
                queries.selectSpeakers(session.eventId, sessionId) { id, first, last -> id to listOfNotNull(first, last).joinToString(" ") }.executeAsList(),
                queries.selectAttachments(session.eventId, sessionId).executeAsList())
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(::show, {}))
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    private class Extras(
        val session: Session,
        val favorite: Boolean,
        val locationId: Long?,
        val speakers: List<Pair<Long, String>>,
        val attachments: List<SessionDetailsAttachment>
    )

    private fun show(extras: Extras) {
        show(extras.session, extras.favorite)
        val eventId = extras.session.eventId
        if (questionsView == null) {
            questionsView = QuestionsView(context, QuestionsModel(eventId, sessionId, context.deviceId().value), auth).also(content::addView)
            showPolls(extras.session)
        }
        extras.locationId?.let { id -> placeView.setOnClickListener { openPlace(eventId, id) } }
        speakersView.removeAllViews()
        extras.speakers.forEach { (id, name) ->
            speakersView.addView(text(android.R.style.TextAppearance_Material_Body2).apply {
                text = name
                setOnClickListener { actions.addAttendee(eventId, id, name, AttendeeRole.SPEAKER) }
            })
        }
        attachmentsView.removeAllViews()
        extras.attachments.forEach { attachment ->
            attachmentsView.addView(text(android.R.style.TextAppearance_Material_Body2).apply {
                text = attachment.title
                setOnClickListener { actions.openAttachmentLink(Attachment(Attachment.Data(attachment.url, attachment.title))) }
            })
        }
    }

    private fun openPlace(eventId: Long, locationId: Long) {
        disposables.add(maps.locationPlace(eventId, locationId).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { (map, pin) -> actions.createMeeting(eventId, placeView.text.toString(), map, pin) }, {}, { actions.addToSchedule(eventId, locationId) }))
    }

    /** The session's polls, kept current; a tap opens one with the event's polls module and the poll's id in its props. */
    private fun showPolls(session: Session) {
        disposables.add(polls.getPollDao().getPollsByEventAndSession(session.eventId, sessionId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ list ->
                pollsView.removeAllViews()
                list.forEach { poll ->
                    pollsView.addView(text(android.R.style.TextAppearance_Material_Body2).apply {
                        text = poll.name
                        setOnClickListener {
                            disposables.add(eventSettings.getSettings(session.eventId, session.contentLocale)
                                .map { fromSettings(it, session.eventId, "0.59.5") }
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ pollActions.openPoll(poll.name, it.copy(properties = it.properties + ("pollId" to poll.id))) }, {}))
                        }
                    })
                }
            }, {}))
    }

    private fun show(session: Session, favorite: Boolean) {
        this.session = session
        titleView.text = session.title
        timeView.text = context.getString(R.string.schedule_time_range, dayTime.format(session.startDate),
            time.format(Date(session.startDate.time + session.range * 60_000L)))
        placeView.text = session.room
        placeView.visibility = if (session.room.isNullOrEmpty()) View.GONE else View.VISIBLE
        favoriteView.isChecked = favorite
        val description = session.description
        descriptionView.text = if (description.isNullOrEmpty()) null else Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT)
    }
}
