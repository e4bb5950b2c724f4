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
import com.allenex.syrefen.db.sqldelight.Session
import com.allenex.syrefen.events.EventContentInfoRepository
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
 * schedule prints them), place, description and the device's star. The key's title shows until
 * the session is read.
 */
class SessionDetailsFactory : SessionDetails.ViewFactory {

    override fun create(
        context: Context,
        sessionId: Long,
        title: String,
        actions: DetailsActionsFactory,
        auth: AuthServiceProvider,
        favorites: FavoriteEntityInteractorSession
    ): View = SessionDetailsView(context, sessionId, title, favorites)
}

internal class SessionDetailsView(
    context: Context,
    private val sessionId: Long,
    title: String,
    private val favorites: FavoriteEntityInteractorSession
) : ScrollView(context), KoinComponent {

    private val database by inject<Database>()
    private val contentInfo by inject<EventContentInfoRepository>()
    private val disposables = CompositeDisposable()
    private val dayTime = SimpleDateFormat(context.getString(R.string.dateformat_day_time), Locale.getDefault())
        .apply { timeZone = TimeZone.getTimeZone("GMT") }
    private val time = SimpleDateFormat("HH:mm", Locale.US).apply { timeZone = TimeZone.getTimeZone("GMT") }

    private val titleView = text(android.R.style.TextAppearance_Material_Title).apply { text = title }
    private val timeView = text(android.R.style.TextAppearance_Material_Body1)
    private val placeView = text(android.R.style.TextAppearance_Material_Body1)
    private val favoriteView = CheckBox(context).apply { setText(R.string.session_favorite) }
    private val descriptionView = text(android.R.style.TextAppearance_Material_Body1)
    private var session: Session? = null

    init {
        id = R.id.session_details
        val padding = (16 * resources.displayMetrics.density).toInt()
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            listOf(titleView, timeView, placeView, favoriteView, descriptionView).forEach { addView(it) }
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
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ (session, favorite) -> show(session, favorite) }, {}))
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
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
