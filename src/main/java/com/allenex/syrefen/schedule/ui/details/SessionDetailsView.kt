/*
 * Builds a session's details screen as a ScrollView whose vertical content starts with only the
 * title, the polls list and the favorite checkbox. When the view is attached, it reads the
 * session's rows on an io thread and picks the one in the event's content locale. show() then
 * inserts the info rows at index 1 and appends the questions. Polls stream from the polls
 * database, and each tap loads the event's settings before asking pollActions to open the poll.
 * All subscriptions go into one CompositeDisposable, which is cleared on detach.
 */
package com.allenex.syrefen.schedule.ui.details

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import app.android.deviceId
import com.allenex.syrefen.db.sqldelight.Database
import com.allenex.syrefen.db.sqldelight.Session
import com.allenex.syrefen.schedule.ui.details.info.SessionActions
import com.allenex.syrefen.schedule.ui.details.info.SessionInfoModel
import com.allenex.syrefen.schedule.ui.details.info.SessionInfoPresenter
import com.allenex.syrefen.schedule.ui.details.info.SessionInfoView
import com.allenex.syrefen.schedule.ui.details.info.adapter.attachments.AttachmentsPresenter
import com.allenex.syrefen.schedule.ui.details.questions.QuestionsModel
import com.allenex.syrefen.schedule.ui.details.questions.QuestionsView
import com.allenex.syrefen.events.EventContentInfoRepository
import com.allenex.syrefen.events.EventSettingsRepository
import com.allenex.syrefen.polls.data.PollsDatabase
import com.allenex.syrefen.polls.data.fromSettings
import com.allenex.syrefen.schedule.ui.details.polls.PollActionsListener
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.services.favorites.FavoriteEntityInteractorSession
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject

/**
 * A session's details as the event's data holds them: its title, its info rows ([SessionInfoView]: attendees,
 * speakers, place, day and time, attachments, description), polls (a tap opens the poll), the device's star and
 * the questions. The key's title shows until the session is read.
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

/**
 * As a KoinComponent, the view resolves its repositories itself instead of taking them from the
 * factory.
 */
internal class SessionDetailsView(
    context: Context,
    private val sessionId: Long,
    title: String,
    private val favorites: FavoriteEntityInteractorSession,
    private val actions: SessionActions,
    private val auth: AuthServiceProvider,
    private val pollActions: PollActionsListener
) : ScrollView(context), KoinComponent {

    /**
     * These are lazy, so each is resolved from Koin on first use. The database is first used on
     * the io thread inside onAttachedToWindow.
     */
    private val database by inject<Database>()
    private val contentInfo by inject<EventContentInfoRepository>()
    private val polls by inject<PollsDatabase>()
    private val eventSettings by inject<EventSettingsRepository>()
    /**
     * This is cleared rather than disposed on detach, so it stays usable and a reattached view can
     * add new subscriptions to it.
     */
    private val disposables = CompositeDisposable()

    private val titleView = text(android.R.style.TextAppearance_Material_Title).apply { text = title }
    private val pollsView = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val favoriteView = CheckBox(context).apply { setText(R.string.session_favorite) }
    /**
     * This is null until the first row is shown. Favorite clicks before then are ignored.
     */
    private var session: Session? = null
    private val content = LinearLayout(context)
    /**
     * Also serves as the once-only flag for show(): when it is non-null, the info rows and
     * questions have already been added.
     */
    private var questionsView: QuestionsView? = null

    init {
        id = R.id.session_details_scroll
        // Converts 16dp to pixels; at density 2.0 this gives 32 px on every side.
        val padding = (16 * resources.displayMetrics.density).toInt()
        addView(content.apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            // The order matters because show() inserts the info rows at index 1, which is between
            // the title and the polls.
            listOf(titleView, pollsView, favoriteView).forEach { addView(it) }
        })
        favoriteView.setOnClickListener {
            val shown = session ?: return@setOnClickListener
            // The checkbox has already toggled when the click arrives, so isChecked is the newly
            // wanted state. On error it is flipped back, and onErrorComplete swallows the failure.
            val checked = favoriteView.isChecked
            disposables.add(favorites.setFavorite(shown.eventId, shown.title, checked)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { favoriteView.isChecked = !checked }
                .onErrorComplete().subscribe())
        }
    }

    private fun text(appearance: Int) = TextView(context).apply { TextViewCompat.setTextAppearance(this, appearance) }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The session's rows in every locale; the one in the event's content locale is shown.
        disposables.add(io.reactivex.Single.fromCallable {
            // Passing the device id makes each row come paired with this device's favorite flag.
            database.sessionListQueries.selectSession(sessionId, context.deviceId().value) { session, favorite -> session to favorite }.executeAsList()
        }.flatMapMaybe { rows ->
            val first = rows.firstOrNull() ?: return@flatMapMaybe io.reactivex.Maybe.empty<Pair<Session, Boolean>>()
            // Falls back to the first row when no row has the event's content locale.
            contentInfo.currentLocale(first.first.eventId).map { locale -> rows.firstOrNull { it.first.contentLocale == locale } ?: first }.toMaybe()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ (session, favorite) -> show(session, favorite) }, {}))
    }

    override fun onDetachedFromWindow() {
        // Cancels the loading, the polls stream, pending settings lookups and favorite updates in
        // one call.
        disposables.clear()
        super.onDetachedFromWindow()
    }

    /** The session's polls, kept current; a tap opens one with the event's polls module and the poll's id in its props. */
    private fun showPolls(session: Session) {
        // Every emission rebuilds the poll rows from scratch, so a changed list never leaves stale
        // rows behind.
        disposables.add(polls.getPollDao().getPollsByEventAndSession(session.eventId, sessionId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ list ->
                pollsView.removeAllViews()
                list.forEach { poll ->
                    pollsView.addView(text(android.R.style.TextAppearance_Material_Body2).apply {
                        text = poll.name
                        setOnClickListener {
                            // Settings are fetched on each tap, in the session's content locale.
                            // The poll id is added through copy with a new properties map, so the
                            // loaded settings object is left unchanged.
                            disposables.add(eventSettings.getSettings(session.eventId, session.contentLocale)
                                .map { fromSettings(it, session.eventId, "0.59.5") }
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ pollActions.openPoll(poll.name, it.copy(properties = it.properties + ("pollId" to poll.id))) }, {}))
                        }
                    })
                }
            }, {}))
    }

    /** The info rows and the questions join the screen once the session's event is known. */
    private fun show(session: Session, favorite: Boolean) {
        // Stored first, so that favorite clicks from now on have the event id and title.
        this.session = session
        titleView.text = session.title
        favoriteView.isChecked = favorite
        // show() can run again on a later attach. This check keeps the info rows and questions
        // from being added twice, while the title and the star are refreshed every time.
        if (questionsView == null) {
            content.addView(SessionInfoView(context).apply {
                presenter = SessionInfoPresenter(SessionInfoModel(context, sessionId, session.eventId), actions, session.eventId)
                attachmentsPresenter = AttachmentsPresenter(actions, get())
            }, 1, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            // The questions are appended at the end, after the favorite checkbox.
            questionsView = QuestionsView(context, QuestionsModel(session.eventId, sessionId, context.deviceId().value), auth).also(content::addView)
            // Polls are subscribed from here because their query needs the session's event id.
            showPolls(session)
        }
    }
}
