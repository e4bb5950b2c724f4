package com.allenex.syrefen.profile.data

import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.attendees.data.AttendeeItem
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.auth.data.AuthRepository
import com.allenex.syrefen.db.sqldelight.Attendee2
import com.allenex.syrefen.db.sqldelight.Database
import com.google.gson.JsonObject
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The profile of the attendee signed in to an event: the attendee row of the event's content whose
 * server id is the signed-in profile id.
 */
class ProfilesRepository(private val auth: AuthRepository, private val database: Database) : KoinComponent {

    private val api: UserApi by inject()

    /** Completes empty while nobody is signed in or the attendee is not stored. */
    fun getProfile(eventId: Long): Maybe<Attendee2> = auth.getCurrentCredentials2(eventId)
            .flatMap { credentials ->
                Maybe.fromCallable<Attendee2> {
                    database.attendeeQueries.attendee(credentials.profileId).executeAsList()
                            .firstOrNull { it.eventId == eventId }
                }
            }

    /**
     * The signed-in attendee of the session's event when they speak at the session; an error while nobody is
     * signed in there or the signed-in attendee does not speak at it.
     */
    fun isSpeakerInProfile(sessionId: Long): Observable<AttendeeItem> = Maybe.fromCallable<Long> {
        // The star is not read here, so the row is asked for no device.
        database.sessionListQueries.selectSession(sessionId, "") { session, _ -> session.eventId }.executeAsList().firstOrNull()
    }
            .flatMap { eventId -> getProfile(eventId) }
            .filter { profile -> profile.serverId in database.sessionListQueries.selectSpeakers(profile.eventId, sessionId) { id, _, _ -> id }.executeAsList() }
            .map { AttendeeItem(it.eventId, it.serverId, it.firstName, it.lastName, it.exhibitorName, it.attendeePosition, it.photoUrl,
                    AttendeeRole.SPEAKER, true, false, null) }
            .toSingle()
            .toObservable()

    /**
     * The signed-in attendee's own profile from the backend, again after each sign-in or sign-out;
     * an empty [Profile] while signed out or when the backend cannot be reached.
     */
    fun profile(eventId: Long): Observable<Profile> = auth.getCurrentCredentials2(eventId)
            .defaultIfEmpty(AuthRepository.Credentials(-1, ""))
            .toObservable()
            .concatWith(auth.observeCredentials(eventId))
            .distinctUntilChanged()
            .switchMap { credentials ->
                if (credentials.isTokenEmpty) Observable.just(Profile(eventId))
                else api.getProfile()
                        .map { Profile(eventId, it["personalInfo"]?.takeIf { v -> v.isJsonPrimitive }?.asString,
                                       it["personalInfoRichText"]?.takeIf { v -> v.isJsonPrimitive }?.asString) }
                        .onErrorReturnItem(Profile(eventId))
                        .toObservable()
            }

    /** Stores the signed-in attendee's photo URL (none: [photoUrl] null) on the backend. */
    @Suppress("UNUSED_PARAMETER")
    fun updatePhoto(eventId: Long, photoUrl: String?): Completable =
            api.updateProfile(JsonObject().apply { addProperty("photoUrl", photoUrl) }).ignoreElement()
}
