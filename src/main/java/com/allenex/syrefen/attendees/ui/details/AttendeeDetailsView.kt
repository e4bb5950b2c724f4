package com.allenex.syrefen.attendees.ui.details

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.allenex.forumrg.mvproduction.R
import com.allenex.syrefen.attendees.AttendeeNames
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.db.sqldelight.Attendee2
import com.allenex.syrefen.db.sqldelight.Database
import com.allenex.syrefen.services.favorites.AttendeeFavoritesInteractor
import com.allenex.syrefen.ui.attendees.AttendeeActionsRouter
import com.allenex.syrefen.ui.attendees.AttendeeNavigationRouter
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * A person's details, the info tab as the event's data holds it: name, position and company,
 * city, phone (tapped: call), website (tapped: opened), description, and the device's star. The
 * name the key brings shows until the person is read.
 */
class AttendeeDetailsFactory : AttendeeDetails.ViewFactory {

    override fun invoke(
        context: Context,
        eventId: Long,
        attendeeId: Long,
        attendeeName: String?,
        role: AttendeeRole,
        selectedTab: AttendeeDetailsTab.Type,
        navigation: AttendeeNavigationRouter,
        router: DetailsRouter,
        actions: AttendeeActionsRouter,
        favorites: AttendeeFavoritesInteractor
    ): View = AttendeeDetailsView(context, attendeeId, attendeeName, router, favorites)
}

internal class AttendeeDetailsView(
    context: Context,
    private val attendeeId: Long,
    attendeeName: String?,
    private val router: DetailsRouter,
    private val favorites: AttendeeFavoritesInteractor
) : ScrollView(context), KoinComponent {

    private val database by inject<Database>()
    private val disposables = CompositeDisposable()

    private val nameView = text(android.R.style.TextAppearance_Material_Title).apply { text = attendeeName }
    private val positionView = text(android.R.style.TextAppearance_Material_Body1)
    private val cityView = text(android.R.style.TextAppearance_Material_Body1)
    private val phoneView = text(android.R.style.TextAppearance_Material_Body1)
    private val websiteView = text(android.R.style.TextAppearance_Material_Body1)
    private val favoriteView = CheckBox(context).apply { setText(R.string.attendee_favorite) }
    private val descriptionView = text(android.R.style.TextAppearance_Material_Body1)

    init {
        id = R.id.attendee_details
        val padding = (16 * resources.displayMetrics.density).toInt()
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            listOf(nameView, positionView, cityView, phoneView, websiteView, favoriteView, descriptionView).forEach { addView(it) }
        })
        favoriteView.setOnClickListener {
            disposables.add(favorites.setFavorite(nameView.text.toString(), favoriteView.isChecked).onErrorComplete().subscribe())
        }
        phoneView.setOnClickListener { router.infoRouter().call(phoneView.text.toString()) }
        websiteView.setOnClickListener { router.infoRouter().openUrl(websiteView.text.toString()) }
    }

    private fun text(appearance: Int) = TextView(context).apply { TextViewCompat.setTextAppearance(this, appearance) }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        disposables.add(Maybe.fromCallable<Attendee2> { database.attendeeQueries.attendee(attendeeId).executeAsOneOrNull() }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ show(it) }, {}))
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    private fun show(attendee: Attendee2) {
        nameView.text = AttendeeNames.fullName(attendee.firstName, attendee.lastName)
        show(positionView, listOfNotNull(attendee.attendeePosition, attendee.exhibitorName).filter { it.isNotEmpty() }.joinToString(", "))
        show(cityView, attendee.city)
        show(phoneView, attendee.phone)
        show(websiteView, attendee.website)
        show(descriptionView, attendee.description?.takeIf { it.isNotEmpty() }?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT).trim() })
    }

    private fun show(view: TextView, value: CharSequence?) {
        view.text = value
        view.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
