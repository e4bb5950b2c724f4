package com.allenex.syrefen.auth.data

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Repository that incapsulates auth-related functionality logic
 */
interface AuthRepository {

    /**
     * Reports whether the event's currently saved profile has stored credentials.
     */
    fun hasCredentials(eventId: Long): Single<Boolean>

    /**
     * Observes current event credentials.
     * @param eventId event ID to observe
     * @return Observable that emits new credentials
     */
    fun observeCredentials(eventId: Long): Observable<Credentials>

    /**
     * Returns a Maybe with saved credentials for the event.
     * @param eventId event ID to load credentials for
     * @return a Maybe instance with saved credentials
     */
    fun getCredentials(eventId: Long, profileId: Long): Maybe<Credentials>

    /**
     * Search credentials are keyed by event only, with no profile ID.
     */
    fun getSearchCredentials(eventId: Long): Maybe<SearchCredentials>

    /**
     * Returns a Maybe with saved credentials for the currently saved profile of the event.
     * Returns an empty Maybe if no profile is saved.
     * @param eventId event ID to load credentials for
     * @return a Maybe instance with saved credentials
     */
    fun getCurrentCredentials2(eventId: Long): Maybe<Credentials>


    /**
     * Returns a Completable that removes saved credentials for the event.
     * @param eventId event ID to remove credentials for
     * @return a Completable instance that emits an error if it failed to remove data
     */
    fun clearCredentials(eventId: Long): Completable

    /**
     * Returns a Completable that removes saved search credentials for the event.
     * @param eventId event ID to remove credentials for
     * @return a Completable instance that emits an error if it failed to remove data
     */
    fun clearSearchCredentials(eventId: Long): Completable

    /**
     * Returns a Completable that saves credentials for the event.
     * @param eventId event ID for which to save credentials
     * @return a Completable instance that emits an error if it failed to save data
     */
    fun saveCredentials(eventId: Long, credentials: Credentials): Completable

    /**
     * Returns a Completable that saves search credentials for the event.
     * @param eventId event ID for which to save credentials
     * @return a Completable instance that emits an error if it failed to save data
     */
    fun saveSearchCredentials(eventId: Long, credentials: SearchCredentials): Completable

    /**
     * Auth data necessary for the event.
     */
    data class Credentials(val profileId: Long, val token: String) {
        /**
         * Cleared credentials are emitted with an empty token rather than null, so callers check
         * this.
         */
        val isTokenNotEmpty
            get() = !isTokenEmpty
        /**
         * Pairs with profile ID -1 in the cleared value that observers receive after credentials
         * are removed.
         */
        val isTokenEmpty
            get() = token.isEmpty()
    }

    /**
     * Search token is kept apart from per-profile credentials and saved and cleared separately.
     */
    data class SearchCredentials(val token: String)
}
