/*
 * Shows one event's details and passes its user actions to an EventDetailsPresenter. Appearing
 * attaches the presenter with the event id, router and enter step, and the presenter calls
 * showEvent once the event loads. Disappearing detaches it, which ends its work. Open and Register
 * clicks, the on-screen back button and the system back press all go to the presenter, which
 * answers through showOpening and showOpenError.
 */
package com.allenex.syrefen.multievent.ui.details

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import com.allenex.syrefen.api.common.entities.Theme
import com.allenex.syrefen.multievent.R
import com.allenex.syrefen.multievent.data.Event
import com.allenex.syrefen.multievent.ui.common.DateRangeFormatter
import com.allenex.syrefen.ui.resources.Callbacks
import com.allenex.syrefen.ui.resources.ViewLifecycle
import io.reactivex.Completable

/**
 * The details of one event in its colour and theme: dates, place, description, and the Open and
 * Register buttons as the event allows them.
 */
@SuppressLint("ViewConstructor")
internal class EventDetailsView(
        context: Context,
        private val eventId: Long,
        backgroundColor: Int,
        theme: Theme,
        private val presenter: EventDetailsPresenter,
        private val router: EventDetailsRouter,
        private val enter: Completable
) : FrameLayout(context), EventDetailsScreen, ViewLifecycle, Callbacks.BackPressHandler {

    private val formatter = DateRangeFormatter(context)
    private val openButton: Button
    private val registerButton: Button

    init {
        inflate(context, R.layout.event_details_view, this)
        setBackgroundColor(backgroundColor)
        // The dark theme gets one fixed text colour and every other theme gets another, applied to
        // the four text views below.
        val textColor = if (theme == Theme.DARK) 0xFFFFFFFF.toInt() else 0xDE000000.toInt()
        listOf(R.id.eventDetailsTitle, R.id.eventDetailsDates, R.id.eventDetailsPlace, R.id.eventDetailsDescription)
                .forEach { findViewById<TextView>(it).setTextColor(textColor) }
        // Kept as fields because showEvent and showOpening change their visibility, text and
        // enabled state.
        openButton = findViewById(R.id.eventDetailsOpenButton)
        registerButton = findViewById(R.id.eventDetailsRegisterButton)
        openButton.setOnClickListener { presenter.onOpenClick() }
        registerButton.setOnClickListener { presenter.onRegisterClick() }
        findViewById<View>(R.id.eventDetailsBackButton).setOnClickListener { presenter.onBackClick() }
    }

    override fun showEvent(event: Event) {
        findViewById<TextView>(R.id.eventDetailsTitle).text = event.title
        findViewById<TextView>(R.id.eventDetailsDates).apply {
            text = formatter.formatEvent(event)
            // A hidden date collapses the view rather than leaving an empty line.
            isVisible = !event.hideDate
        }
        findViewById<TextView>(R.id.eventDetailsPlace).text = event.place
        findViewById<TextView>(R.id.eventDetailsDescription).text = event.description
        // Open shows only for a ready event, and the event's own button titles replace the default
        // labels when set.
        openButton.isVisible = event.readyState == Event.ReadyState.READY
        openButton.text = event.openButtonTitle ?: context.getString(R.string.event_details_open)
        // Matches the presenter's onRegisterClick check, so a visible Register button has a link
        // to open.
        registerButton.isVisible = event.registrationState == Event.RegistrationState.IN_PROGRESS && event.registrationLink != null
        registerButton.text = event.registerButtonTitle ?: context.getString(R.string.event_details_register)
    }

    override fun showOpening(opening: Boolean) {
        // Both buttons stay disabled while the event opens, so no second open or register starts
        // before the first finishes.
        openButton.isEnabled = !opening
        registerButton.isEnabled = !opening
        findViewById<View>(R.id.eventDetailsProgress).isVisible = opening
    }

    override fun showOpenError() {
        // Every open failure is reported as no connection.
        Toast.makeText(context, R.string.error_no_connection, Toast.LENGTH_SHORT).show()
    }

    override fun onViewAppeared() = presenter.attachView(this, eventId, router, enter)

    override fun onViewDisappeared() = presenter.detachView()

    /**
     * Returns false when the presenter has no router, leaving the back press unhandled.
     */
    override fun onBackPressed() = presenter.onBackClick()
}
