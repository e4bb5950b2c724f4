/*
 * Finds the attendee's event, reads that event's settings in its current content locale, and takes
 * the first profile component's groups and fields. Both public streams are built from the same
 * private chain, and each subscription runs the lookup again. A missing attendee row, any error or
 * an absent component yields empty lists instead of failing.
 */
package com.allenex.syrefen.profile.data

import com.allenex.syrefen.api.content.entities.ProfileComponent
import com.allenex.syrefen.db.sqldelight.Database
import com.allenex.syrefen.db.sqldelight.Group2
import com.allenex.syrefen.db.sqldelight.ProfileField
import com.allenex.syrefen.events.EventContentInfoRepository
import com.allenex.syrefen.events.EventSettingsRepository
import com.allenex.syrefen.mapping.GroupsAndFields
import io.reactivex.Maybe
import io.reactivex.Observable

/**
 * How an attendee's profile is laid out: the groups and fields of the profile component of the
 * attendee's event, in the event's content locale. None while the event or its settings are not stored.
 */
class ProfileSettingsRepository(
        private val database: Database,
        private val settings: EventSettingsRepository,
        private val contentInfo: EventContentInfoRepository) {

    fun getGroups(attendeeId: Long): Observable<List<Group2>> = groupsAndFields(attendeeId).map { it.groups }

    fun getFields(attendeeId: Long): Observable<List<ProfileField>> = groupsAndFields(attendeeId).map { it.fields }

    /**
     * Emits exactly one item and completes. A missing attendee leaves the Maybe empty, and
     * onErrorComplete turns an error into empty too. toSingle then supplies empty groups and
     * fields in either case.
     */
    private fun groupsAndFields(attendeeId: Long): Observable<GroupsAndFields> =
            Maybe.fromCallable<Long> { database.attendeeQueries.attendee(attendeeId).executeAsList().firstOrNull()?.eventId }
                    .flatMapSingleElement { eventId ->
                        contentInfo.currentLocale(eventId).flatMap { settings.getSettings(eventId, it) }
                    }
                    .map { eventSettings ->
                        val profile = eventSettings.components.filterIsInstance<ProfileComponent>().firstOrNull()
                        // When the settings hold no profile component, both lists come out empty
                        // rather than null.
                        GroupsAndFields(profile?.groups.orEmpty(), profile?.fields.orEmpty())
                    }
                    .onErrorComplete()
                    .toSingle(GroupsAndFields(emptyList(), emptyList()))
                    .toObservable()
}
