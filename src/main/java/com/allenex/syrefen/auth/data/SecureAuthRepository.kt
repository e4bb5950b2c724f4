/*
 * Stores auth data per event: the current profile ID goes in EventPreferences, and tokens go in
 * SecurePreferences under keys built from the event and profile IDs. Reads return Maybes that
 * complete empty when no profile is stored or the token is missing or blank. Saving or clearing
 * the main credentials also pushes the new value to a per-event BehaviorRelay, which
 * observeCredentials exposes. The relay is created lazily and seeded from storage, and
 * observeCredentials does this eagerly, with a blocking read, at call time rather than on
 * subscription.
 */
package com.allenex.syrefen.auth.data

import android.content.Context
import android.util.LongSparseArray
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay
import com.allenex.syrefen.events.EventPreferences
import de.adorsys.android.securestoragelibrary.SecurePreferences
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Locale

/**
 * Implementation of [AuthRepository] that stores and returns data from [SecurePreferences].
 * @property context a context
 * @property eventPreferences a preferences instance to use
 */
class SecureAuthRepository(private val context: Context, private val eventPreferences: EventPreferences) :
    AuthRepository {

    /**
     * Entries are never removed, so later observers of an event share one relay and get its latest
     * value.
     */
    private val credentialsRelays = LongSparseArray<Relay<AuthRepository.Credentials>>()

    override fun clearCredentials(eventId: Long) =
        Completable.fromAction {
            // Only the profile ID is removed; the token stays stored, but getCurrentCredentials2
            // can no longer reach it.
            eventPreferences.remove(eventId, Keys.PROFILE_ID)
            // Observers get a sentinel with profile -1 and an empty token instead of a completion
            // signal.
            getOrCreateRelay(eventId).accept(AuthRepository.Credentials(-1, ""))
        }

    override fun clearSearchCredentials(eventId: Long): Completable =
        Completable.fromAction {
            // Keyed by event only, e.g. event 12 gives "auth.token.search.event-12".
            SecurePreferences.removeValue(context, String.format(Locale.US, Keys.SEARCH_TOKEN_KEY_FORMAT, eventId))
        }

    override fun getCredentials(eventId: Long, profileId: Long): Maybe<AuthRepository.Credentials> =
        Maybe.fromCallable {
            // E.g. event 12, profile 34 reads "auth.token.event-12.attendee-34"; a null result
            // completes the Maybe empty.
            SecurePreferences.getStringValue(context, String.format(Locale.US, Keys.TOKEN_KEY_FORMAT, eventId, profileId), null)
        }
            .filter(TokenNotEmptyFilter)
            .map { AuthRepository.Credentials(profileId, it) }

    /**
     * -1 means "no profile": takeIf yields null, so the Maybe completes empty and flatMap never
     * runs.
     */
    override fun getCurrentCredentials2(eventId: Long): Maybe<AuthRepository.Credentials> =
        Maybe.fromCallable<Long> { eventPreferences.getLong(eventId, Keys.PROFILE_ID, -1).takeIf { it != -1L } }
            .flatMap { profileId -> getCredentials(eventId, profileId) }

    override fun getSearchCredentials(eventId: Long): Maybe<AuthRepository.SearchCredentials> =
        Maybe.fromCallable {
            SecurePreferences.getStringValue(context, String.format(Locale.US, Keys.SEARCH_TOKEN_KEY_FORMAT, eventId), null)
        }
            .filter(SearchTokenNotEmptyFilter)
            .map { AuthRepository.SearchCredentials(it) }

    /**
     * True only when a profile ID is stored and its token is non-empty.
     */
    override fun hasCredentials(eventId: Long): Single<Boolean> =
        getCurrentCredentials2(eventId)
            .isEmpty
            .map { !it }

    /**
     * Event -1 gets a one-shot sentinel with no relay created; other events get a relay that never
     * completes.
     */
    override fun observeCredentials(eventId: Long): Observable<AuthRepository.Credentials> =
        if (eventId == -1L) Observable.just(AuthRepository.Credentials(-1, "")) else getOrCreateRelay(eventId)

    override fun saveCredentials(eventId: Long, credentials: AuthRepository.Credentials) =
        Completable.fromAction {
            val profileId = credentials.profileId
            // The profile ID is written first, so if the token write throws, the Completable
            // errors without notifying the relay.
            eventPreferences.setLong(eventId, Keys.PROFILE_ID, profileId)
            SecurePreferences.setValue(context, String.format(Locale.US, Keys.TOKEN_KEY_FORMAT, eventId, profileId),
                                       credentials.token)
            // A relay created here is seeded from the just-written values, so it starts with these
            // credentials either way.
            getOrCreateRelay(eventId).accept(credentials)
        }

    override fun saveSearchCredentials(eventId: Long, credentials: AuthRepository.SearchCredentials) =
        Completable.fromAction {
            // Leaves the profile ID and the relay untouched.
            SecurePreferences.setValue(context,
                                       String.format(Locale.US, Keys.SEARCH_TOKEN_KEY_FORMAT, eventId),
                                       credentials.token)
        }

    // Relay is seeded with the stored credentials if there are any
    private fun getOrCreateRelay(eventId: Long): Relay<AuthRepository.Credentials> =
        credentialsRelays.get(eventId)
            ?: getCurrentCredentials2(eventId).blockingGet()
                .let { credentials ->
                    if (credentials != null) {
                        BehaviorRelay.createDefault(credentials)
                    } else {
                        // Subscribers of an unseeded relay receive nothing until a save or clear.
                        BehaviorRelay.create<AuthRepository.Credentials>()
                    }
                }
                .also { credentialsRelays.put(eventId, it) }

    private object Keys {
        /**
         * Long IDs are formatted as plain decimals.
         */
        const val TOKEN_KEY_FORMAT = "auth.token.event-%s.attendee-%s"
        const val SEARCH_TOKEN_KEY_FORMAT = "auth.token.search.event-%s"
        const val PROFILE_ID = "auth.profile"
    }
}
