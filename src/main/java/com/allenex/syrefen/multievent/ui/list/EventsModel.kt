/*
 * Supplies the events screen with data from a cached repository and the events API. For each
 * locale emitted by the locale manager, observeEvents emits the stored events if there are any. It
 * then fetches fresh events, maps the API entities to stored Event objects, replaces the
 * repository contents and emits the list read back from the repository. Each emitted list is
 * turned into EventItem rows and wrapped in EventsData, together with the ad type derived from the
 * configured advertisement, which is read once at construction.
 */
package com.allenex.syrefen.multievent.ui.list

import android.content.Context
import com.syrefen.feedback.Feedback
import com.syrefen.feedback.FeedbackSender
import com.syrefen.view.resolveDensity
import com.allenex.syrefen.api.common.entities.Theme
import com.allenex.syrefen.api.EventsApi
import com.allenex.syrefen.api.common.entities.Theme as ApiTheme
import com.allenex.syrefen.api.content.entities.AppAdvertisement
import com.allenex.syrefen.api.mobile.entities.Event as ApiEvent
import com.allenex.syrefen.multievent.R
import com.allenex.syrefen.multievent.data.Event
import com.allenex.syrefen.multievent.data.EventsRepository
import com.allenex.syrefen.multievent.ui.common.DateRangeFormatter
import com.allenex.syrefen.services.app.AppState
import com.allenex.syrefen.services.app.AppStateService
import com.allenex.syrefen.services.locale.AppLocaleManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Function
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.Locale

class EventsModel(private val context: Context) : EventsSource, KoinComponent {
    /**
     * The lowercased name of this density is sent with every events request.
     */
    private val density = context.resolveDensity()
    private val eventFormatter = DateRangeFormatter(context)

    private val locales: AppLocaleManager by inject()
    private val eventsApi: EventsApi by inject()
    private val eventsRepo: EventsRepository by inject()
    private val appState: AppStateService by inject()
    private val feedbackSender: FeedbackSender by inject()
    /**
     * requireNotNull makes construction throw IllegalArgumentException when the Koin property is
     * absent, instead of failing later inside a request.
     */
    private val appPublicId = requireNotNull(getKoin().getProperty<String>("app.publicId"))
    private val advertisement = requireNotNull(getKoin().getProperty<AppAdvertisement>("app.advertisement"))

    override fun observeAppState(): Observable<AppState> = appState.getStateStream()

    /**
     * switchMap disposes the previous locale's stream when a new locale arrives, so rows in the
     * old language stop coming. concat subscribes to the network source only after the cached
     * source completes, so cached rows appear first. The density name is lowercased with Locale.US
     * so that the request value does not depend on the device's default locale.
     */
    override fun observeEvents(): Observable<EventsData> =
            locales
                    .locale()
                    .switchMap { locale ->
                        Observable.concat(
                                eventsRepo
                                        .getAllEvents()
                                        .filter(List<Event>::isNotEmpty)
                                        .toObservable(),

                                eventsApi
                                        .getEvents(appPublicId, locale.language(), density.name.toLowerCase(Locale.US))
                                        .map { events -> events.map(::toEvent) }
                                        .flatMapCompletable { eventsRepo.replace(it) }
                                        .andThen(eventsRepo.getAllEvents())
                                        .toObservable()
                                        .onErrorResumeNext(Function<Throwable, Observable<List<Event>>> { throwable ->
                                            eventsRepo
                                                    .getAllEvents()
                                                    .flatMapCompletable { events ->
                                                        if (events.isNotEmpty()) {
                                                            // The cached list was already emitted by the first
                                                            // concat source, so the error is dropped and the
                                                            // stream completes without a second emission.
                                                            Completable.complete()
                                                        } else {
                                                            // With nothing cached there is no data to show, so
                                                            // the original network error reaches the subscriber.
                                                            Completable.error(throwable)
                                                        }
                                                    }
                                                    .toObservable<List<Event>>()
                                        })
                        )
                                .map { events -> events.map(::toEventItem) }
                                .map { EventsData(it, toAdvertisementType(getAdvertisement()), R.string.events_section_past) }
                    }

    override fun getAdvertisement(): AppAdvertisement = advertisement

    override suspend fun sendFeedback() {
        feedbackSender.send(context, Feedback(
                address = context.getString(R.string.email_support),
                subject = context.getString(R.string.email_support_subject)
        ))
    }

    /**
     * Requires a non-null eventId, since eventId!! throws NullPointerException otherwise. The date
     * text is formatted here once per row from the whole Event.
     */
    private fun toEventItem(receiver: Event): EventItem = with(receiver) {
        EventItem(
                eventId!!,
                title,
                place,
                status,
                startDate,
                endDate,
                formatted = eventFormatter.formatEvent(receiver),
                iconUrl = iconUrl,
                thumbnailUrl = thumbnailUrl,
                color = color,
                theme = theme,
                hidden = hidden,
                hideDate = hideDate,
                backgroundDominantColor = backgroundDominantColor
        )
    }

    /**
     * Only the SYREFEN type shows an ad row. Any other type gives null, and no ad is appended.
     */
    private fun toAdvertisementType(advertisement: AppAdvertisement): AdvertisementType? = when (advertisement.type) {
        AppAdvertisement.Type.SYREFEN -> AdvertisementType.SYREFEN
        else -> null
    }

    /**
     * uuid falls back from uid to fmwkId and then to a string built from eventId, so it is never
     * null. An event without an eventId is marked hidden, and a missing hideDate becomes false.
     * The background URL and both button titles are always null.
     */
    private fun toEvent(receiver: ApiEvent): Event = with(receiver) {
        Event(
                eventPublicId = fmwkId,
                eventId = eventId,
                title = title,
                place = place,
                uuid = uid ?: fmwkId ?: "event-$eventId",
                description = address,
                status = status,
                theme = when (theme) {
                    // Any theme other than DARK, null included, is stored as LIGHT.
                    ApiTheme.DARK -> Theme.DARK
                    else -> Theme.LIGHT
                },
                startDate = startDate,
                endDate = endDate,
                backgroundUrl = null,
                openButtonTitle = null,
                color = color,
                iconUrl = iconUrl,
                thumbnailUrl = thumbnailUrl,
                hidden = eventId == null,
                hideDate = hideDate ?: false,
                registrationLink = titles?.registrationUrl,
                registerButtonTitle = null,
                registrationState = when (registrationState) {
                    // Only IN_PROGRESS stays open for registration; any other or missing state
                    // becomes UNAVAILABLE.
                    ApiEvent.RegistrationState.IN_PROGRESS -> Event.RegistrationState.IN_PROGRESS
                    else -> Event.RegistrationState.UNAVAILABLE
                },
                readyState = when (readyState) {
                    // Only READY maps to READY; anything else, null included, becomes NOT_READY.
                    ApiEvent.ReadyState.READY -> Event.ReadyState.READY
                    else -> Event.ReadyState.NOT_READY
                },
                backgroundDominantColor = backgroundDominantColor
        )
    }
}
