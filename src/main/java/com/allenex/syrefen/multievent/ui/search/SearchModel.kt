package com.allenex.syrefen.multievent.ui.search

import android.content.Context
import com.allenex.syrefen.api.EventsApi
import com.allenex.syrefen.api.common.entities.Theme
import com.allenex.syrefen.api.exception.ApiException
import com.allenex.syrefen.api.exception.NetworkException
import com.allenex.syrefen.multievent.data.Event
import com.allenex.syrefen.multievent.data.EventsRepository
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.google.gson.JsonParser
import com.syrefen.view.resolveDensity
import io.reactivex.Single
import java.util.Locale
import com.allenex.syrefen.api.mobile.entities.Event as ApiEvent

/** What a search gives. */
sealed class SearchResult {
    /** Cached listed events whose title holds the query, and the hidden event whose code it is. */
    data class Found(val events: List<Event>, val hidden: Event?) : SearchResult()

    /** The server was not reached; [events] are the cached matches. */
    data class NoConnection(val events: List<Event>) : SearchResult()

    /** The server refuses searches for [remainingMillis] more (too many codes guessed). */
    data class LoginBlocked(val remainingMillis: Long) : SearchResult()
}

/**
 * The model of the events search: the query is looked up by title among the cached events, and the
 * server is asked for a hidden event with that code. A hidden event found is stored (hidden), so
 * opening it finds it in the repository.
 */
class SearchModel(private val context: Context,
                  private val events: EventsRepository,
                  private val api: EventsApi,
                  private val appPublicId: String,
                  private val locales: AppLocaleManager) {

    fun search(query: String): Single<SearchResult> =
            events.searchEvents(query).map { found -> found.filter { !it.hidden } }.flatMap { cached ->
                events.getAllEvents().flatMap { all ->
                    val listed = all.filter { !it.hidden }.mapNotNull { it.eventId }.toSet()
                    api.searchEvents(appPublicId, query, locales.getCurrentLocale().language(),
                            context.resolveDensity().name.toLowerCase(Locale.US))
                            .flatMap { remote ->
                                val hidden = remote.firstOrNull { it.eventId != null && it.eventId !in listed }
                                if (hidden == null) Single.just<SearchResult>(SearchResult.Found(cached, null))
                                else events.merge(listOf(toEvent(hidden)))
                                        .map<SearchResult> { SearchResult.Found(cached, it.first()) }
                            }
                            .onErrorResumeNext { e: Throwable ->
                                when {
                                    e is NetworkException -> Single.just(SearchResult.NoConnection(cached))
                                    e is ApiException && e.code == 429 ->
                                        Single.just(SearchResult.LoginBlocked(remainingMillis(e)))
                                    else -> Single.error(e)
                                }
                            }
                }
            }

    private fun remainingMillis(e: ApiException): Long =
            e.errorBody?.string()?.let { JsonParser.parseString(it).asJsonObject["remainingMillis"]?.asLong } ?: 0L

    private fun toEvent(event: ApiEvent) = with(event) {
        Event(uuid = uid ?: fmwkId ?: "event-$eventId", eventId = eventId, eventPublicId = fmwkId, title = title,
                place = place, description = address, status = status, startDate = startDate, endDate = endDate,
                theme = theme ?: Theme.LIGHT, color = color, iconUrl = iconUrl, backgroundUrl = null,
                thumbnailUrl = thumbnailUrl, registrationLink = titles?.registrationUrl, openButtonTitle = null,
                registerButtonTitle = null,
                registrationState = if (registrationState == ApiEvent.RegistrationState.IN_PROGRESS)
                    Event.RegistrationState.IN_PROGRESS else Event.RegistrationState.UNAVAILABLE,
                readyState = if (readyState == ApiEvent.ReadyState.READY) Event.ReadyState.READY else Event.ReadyState.NOT_READY,
                hidden = true, hideDate = hideDate ?: false, backgroundDominantColor = backgroundDominantColor)
    }
}
