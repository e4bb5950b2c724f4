/*
 * Supplies the data behind the favorite attendees or speakers tab of one meeting: the paged list,
 * favorite toggling, refresh and whether the tab may show content. Most streams first load the
 * stored profile for the meeting and map it to its server id, which then drives the meetings
 * interactor. The list follows the interactor's status stream and switches to a company-based or
 * status-based repository query depending on role. Access is a chain of gates: credentials, then
 * the meetings-enabled event setting, then the profile's favorite flag.
 */
package com.allenex.syrefen.attendees.ui.pager.favorites

import androidx.paging.PagedList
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
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class AttendeesModelFavorite(
        private val modelId: Long,
        private val role: AttendeeRole) : AttendeesDataSource, KoinComponent {

    override
    val analytics: Analytics by inject()

    override
    /**
     * Fixed at construction from role, and the when must stay exhaustive over AttendeeRole because
     * it is used as an expression.
     */
    val screenName = when (role) {
        AttendeeRole.ATTENDEE -> "Favorite attendees"
        AttendeeRole.SPEAKER -> "Favorite speakers"
    }

    private
    val deviceId: DeviceId by inject()

    private
    val favorites: FavoritesInteractor by inject()

    private
    val profiles: ProfilesRepository by inject()

    private
    val attendees: AttendeesRepository by inject()

    private
    val attendeesMeetingsInteractor: AttendeesMeetingsInteractor by inject()

    private
    val eventSettings: EventSettingsRepository by inject()

    private
    val contentInfo: EventContentInfoRepository by inject()

    private
    val tokens: AuthRepository by inject()

    override
    /**
     * Every call in this class is scoped by this id, so one instance serves exactly one meeting.
     */
    val meetingId get() = modelId

    fun authorized(): Single<Boolean> = tokens.hasCredentials(meetingId)

    override
    fun updateAttendee(attendee: AttendeeItem, favorite: Boolean): Completable =
            favorites.setFavorite(meetingId, attendee.attendeeId, favorite)

    override
    /**
     * When no profile is stored, the profile stream is empty, so the refresh completes without
     * calling the interactor.
     */
    fun refreshAttendees(): Completable =
            profiles.getProfile(meetingId)
                    .map(Function { profile -> profile.serverId })
                    .flatMapCompletable(Function { profile -> attendeesMeetingsInteractor.setFavorite(profile, true) })

    override
    /**
     * Being a getter, each access builds a fresh chain. A missing profile does not stop the list:
     * toSingle substitutes -1 as the server id, and statuses are still requested for it.
     */
    val attendeePages: Observable<PagedList<AttendeeItem>> get() =
            profiles.getProfile(meetingId)
                    .map(Function { profile -> profile.serverId })
                    .toSingle(-1L)
                    .flatMapObservable(Function { profile -> attendeesMeetingsInteractor.getStatuses(profile) })
                    .distinctUntilChanged()
                    .switchMap(Function { statuses ->
                        when (role) {
                            // Attendees are fetched by company and speakers by status, both
                            // filtered by the same statuses and the device id.
                            AttendeeRole.ATTENDEE -> attendees.getAttendeesByCompany(meetingId, deviceId.value, statuses)
                            AttendeeRole.SPEAKER -> attendees.getAttendeesByStatus(meetingId, deviceId.value, statuses)
                        }
                    })

    override
    val permissionsToCheck get() = Observable.just(emptyArray<String>())

    override
    val permissionsToRequest get() = Observable.just(emptyArray<String>())

    override
    /**
     * Resolves to true only when every gate passes; any gate that fails short-circuits to false
     * without running the later lookups.
     */
    val hasPermission: Single<Boolean> get() = authorized()
            .flatMap(Function { authorized ->
                if (!authorized) {
                    return@Function Single.just(false)
                }

                // The locale code selects which event settings to read. onErrorReturnItem turns a
                // failure of the locale or settings lookup into "meetings disabled". Errors from
                // the later profile steps are not covered by it.
                contentInfo.currentLocale(meetingId)
                        .flatMap(Function { messengerCode -> eventSettings.getSettings(meetingId, messengerCode) })
                        .map(Function { settings -> settings.meetingsEnabled })
                        .onErrorReturnItem(false)
                        .flatMap(Function { meetingsEnabled ->
                            if (!meetingsEnabled) {
                                return@Function Single.just(false)
                            }

                            // Here meetingsEnabled is already true, so the result equals the
                            // favorite flag. An empty flag counts as true, but a missing profile
                            // yields false through toSingle.
                            profiles.getProfile(meetingId)
                                    .map(Function { profile -> profile.serverId })
                                    .flatMap(Function { profile ->
                                        attendeesMeetingsInteractor.isFavorite(profile)
                                                .map(Function { favorites -> meetingsEnabled && favorites })
                                                .defaultIfEmpty(true)
                                    })
                                    .toSingle(false)
                        })
            })
}
