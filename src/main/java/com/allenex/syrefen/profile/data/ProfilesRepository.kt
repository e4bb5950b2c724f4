package com.allenex.syrefen.profile.data

import com.allenex.syrefen.auth.data.AuthRepository
import com.allenex.syrefen.db.sqldelight.Attendee2
import com.allenex.syrefen.db.sqldelight.Database
import io.reactivex.Maybe

/**
 * The profile of the attendee signed in to an event: the attendee row of the event's content whose
 * server id is the signed-in profile id.
 */
class ProfilesRepository(private val auth: AuthRepository, private val database: Database) {

    /** Completes empty while nobody is signed in or the attendee is not stored. */
    fun getProfile(eventId: Long): Maybe<Attendee2> = auth.getCurrentCredentials2(eventId)
            .flatMap { credentials ->
                Maybe.fromCallable<Attendee2> {
                    database.attendeeQueries.attendee(credentials.profileId).executeAsList()
                            .firstOrNull { it.eventId == eventId }
                }
            }
}
