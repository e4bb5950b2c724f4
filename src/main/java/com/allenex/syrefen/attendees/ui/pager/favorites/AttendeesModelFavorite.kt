package com.allenex.syrefen.attendees.ui.pager.favorites

import androidx.paging.PagedList
import app.android.DeviceId
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.attendees.data.AttendeeItem
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.data.AttendeesMeetingsInteractor
import com.allenex.syrefen.attendees.data.AttendeesRepository
import com.allenex.syrefen.attendees.ui.pager.common.AttendeesDataSource
import com.allenex.syrefen.auth.data.AuthTokensRepository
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

/**
 * Favorites source for one meeting; the role selects both the screen name and which attendee query
 * is used.
 */
internal class AttendeesModelFavorite(
        private val modelId: Long,
        private val role: AttendeeRole) : AttendeesDataSource, KoinComponent {

    override
    val analytics: Analytics by inject()

    override
    /**
     * Exhaustive over AttendeeRole, so adding a role fails to compile until it gets a name here.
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
    val tokens: AuthTokensRepository by inject()

    override
    fun getMeetingId() = modelId

    fun authorized(): Single<Boolean> = tokens.authorized(getMeetingId())

    override
    fun updateAttendee(attendee: AttendeeItem, favorite: Boolean): Completable =
            favorites.setFavorite(getMeetingId(), attendee.attendeeId, favorite)

    override
    /**
     * Marks the current profile as favorite-enabled; with no current profile the Maybe is empty
     * and this completes without calling setFavorite.
     */
    fun refreshAttendees(): Completable =
            profiles.getCurrentProfile(getMeetingId())
                    .map(Function { profile -> profile.id })
                    .flatMapCompletable(Function { profile -> attendeesMeetingsInteractor.setFavorite(profile, true) })

    override
    /**
     * With no current profile, statuses are still requested, using -1 as the profile id.
     */
    fun getAttendeePages(): Observable<PagedList<AttendeeItem>> =
            profiles.getCurrentProfile(getMeetingId())
                    .map(Function { profile -> profile.id })
                    .toSingle(-1L)
                    .flatMapObservable(Function { profile -> attendeesMeetingsInteractor.getStatuses(profile) })
                    .c()
                    .j(Function { statuses ->
                        when (role) {
                            AttendeeRole.ATTENDEE -> attendees.getAttendeesByCompany(getMeetingId(), deviceId.getValue(), statuses)
                            AttendeeRole.SPEAKER -> attendees.getAttendeesByStatus(getMeetingId(), deviceId.getValue(), statuses)
                        }
                    })

    override
    /**
     * No runtime permissions apply here; access is decided only by hasPermission.
     */
    fun getPermissionsToCheck() = Observable.just(emptyArray<String>())

    override
    fun getPermissionsToRequest() = Observable.just(emptyArray<String>())

    override
    /**
     * Emits false when unauthorized or when meetings are disabled for the meeting, checked in that
     * order so settings are only loaded for authorized users.
     */
    fun hasPermission(): Single<Boolean> = authorized()
            .flatMap(Function { authorized ->
                if (!authorized) {
                    return@Function Single.just(false)
                }

                contentInfo.getMessengerCode(getMeetingId())
                        .j(Function { messengerCode -> eventSettings.getSettings(getMeetingId(), messengerCode) })
                        .g(Function { settings -> settings.meetingsEnabled })
                        .c(false)
                        .flatMap(Function { meetingsEnabled ->
                            if (!meetingsEnabled) {
                                return@Function Single.just(false)
                            }

                            // With no current profile this yields false. The `meetingsEnabled &&`
                            // below is always true at this point, so isFavorite decides the
                            // result.
                            profiles.getCurrentProfile(getMeetingId())
                                    .map(Function { profile -> profile.id })
                                    .flatMap(Function { profile ->
                                        attendeesMeetingsInteractor.isFavorite(profile)
                                                .map(Function { favorites -> meetingsEnabled && favorites })
                                                .a(true)
                                    })
                                    .toSingle(false)
                        })
            })
}
