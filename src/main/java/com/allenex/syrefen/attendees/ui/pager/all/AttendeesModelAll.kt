/*
 * Supplies the list data for one event's attendees or speakers and picks the matching repository
 * query by role. The page stream first resolves the current profile's server id, then watches that
 * profile's purchased meetings, and rebuilds the pages each time the purchases map changes. The
 * meeting permission flag is built from a chain of checks: credentials, then event settings for
 * the current locale, then purchases. Dependencies come from Koin through `by inject`, which
 * resolves each one lazily on first use.
 */
package com.allenex.syrefen.attendees.ui.pager.all

import app.android.DeviceId
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.api.content.entities.meetingsEnabled
import com.allenex.syrefen.attendees.data.AttendeeItem
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.data.AttendeesMeetingsInteractor
import com.allenex.syrefen.attendees.data.AttendeesRepository
import com.allenex.syrefen.attendees.ui.pager.common.AttendeesDataSource
import com.allenex.syrefen.auth.data.AuthRepository
import com.allenex.syrefen.events.EventContentInfoRepository
import com.allenex.syrefen.events.EventSettingsRepository
import com.allenex.syrefen.favorites.FavoritesInteractor
import com.allenex.syrefen.profile.data.ProfilesRepository

import io.reactivex.Single

import org.koin.core.KoinComponent
import org.koin.core.inject

internal class AttendeesModelAll(

    private val eventId: Long,

    private val role: AttendeeRole

) : AttendeesDataSource, KoinComponent {

    /**
     * The event id doubles as the meeting id, so both name the same value.
     */
    override val meetingId = eventId

    override val screenName: String
        get() = when (role) {
            AttendeeRole.ATTENDEE -> "Attendees"
            AttendeeRole.SPEAKER -> "Speakers"
        }

    private val deviceIdSource by inject<DeviceId>()

    // Read from the injected source on every access
    private val deviceId: String
        get() = deviceIdSource.value

    override val analytics by inject<Analytics>()

    private val favorites by inject<FavoritesInteractor>()

    private val attendees by inject<AttendeesRepository>()

    private val attendeesMeetingsInteractor by inject<AttendeesMeetingsInteractor>()

    private val profiles by inject<ProfilesRepository>()

    private val eventSettings by inject<EventSettingsRepository>()

    private val contentInfo by inject<EventContentInfoRepository>()

    private val tokens by inject<AuthRepository>()

    /**
     * A getter, so each access builds a new chain. With no profile, `toSingle(-1L)` passes -1 as
     * the profile id. `distinctUntilChanged` drops repeated identical maps, so the pages are not
     * queried again. `switchMap` drops the previous page stream whenever a new map arrives.
     */
    override val attendeePages
        get() = profiles.getProfile(eventId)
            .map { it.serverId }
            .toSingle(-1L)
            .flatMapObservable { attendeesMeetingsInteractor.findPurchasedMeetings(it) }
            .distinctUntilChanged()
            .switchMap { attendeeMeetingMap ->
                when (role) {
                    // The device id is read at this point, so each rebuild of the pages uses its
                    // current value.
                    AttendeeRole.ATTENDEE -> attendees.findAttendeePages(eventId, deviceId, attendeeMeetingMap)
                    AttendeeRole.SPEAKER -> attendees.findSpeakerPages(eventId, deviceId, attendeeMeetingMap)
                }
            }

    override val permissionsToRequest
        get() = when (role) {
            AttendeeRole.ATTENDEE -> attendees.getAttendeesRequestedPermissions(eventId)
            AttendeeRole.SPEAKER -> attendees.getSpeakersRequestedPermissions(eventId)
        }

    override val permissionsToCheck
        get() = when (role) {
            AttendeeRole.ATTENDEE -> attendees.getAttendeesCheckedPermissions(eventId)
            AttendeeRole.SPEAKER -> attendees.getSpeakersCheckedPermissions(eventId)
        }

    /**
     * Yields false if the user has no credentials, if the settings lookup fails, if meetings are
     * off, or if no profile exists. It yields true if the purchases check emits nothing. For
     * example, an authorized user with meetings enabled and a profile whose check emits nothing
     * gets true.
     */
    override val hasPermission
        get() = observeAuthorized()
            .flatMap {
                if (!it) {
                    Single.just(false)
                } else {
                    contentInfo.currentLocale(eventId)
                        .flatMap { eventSettings.getSettings(eventId, it) }
                        .map { it.meetingsEnabled }
                        .onErrorReturnItem(false)
                        .flatMap { meetingsEnabled ->
                            if (!meetingsEnabled) {
                                Single.just(false)
                            } else {
                                profiles.getProfile(eventId)
                                    .map { it.serverId }
                                    .flatMap { profileId ->
                                        attendeesMeetingsInteractor.checkPurchasesExist(profileId)
                                            .map { shouldShow -> meetingsEnabled && shouldShow }
                                            .defaultIfEmpty(true)
                                    }
                                    .toSingle(false)
                            }
                        }
                }
            }

    /**
     * If no profile exists, the empty Maybe completes without a refresh.
     */
    override fun refreshAttendees() = profiles.getProfile(eventId)
        .map { it.serverId }
        .flatMapCompletable { attendeesMeetingsInteractor.refreshPurchases(it, true) }

    /**
     * The favorite flag is stored by attendee id within this event.
     */
    override fun updateAttendee(attendee: AttendeeItem, favorite: Boolean) =
        favorites.update(eventId, attendee.attendeeId, favorite)

    /**
     * `hasPermission` builds on this check, and the method is also public.
     */
    fun observeAuthorized() = tokens.hasCredentials(eventId)
}
