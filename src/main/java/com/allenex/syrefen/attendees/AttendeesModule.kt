/*
 * Registers the attendee component's objects in Koin. Each `single` is built once per container,
 * on the first request, and its `get()` arguments are resolved by type from this or other modules.
 * The bindings include the device id the lists use for each person's star, the repositories and
 * interactors behind the lists, and the factories of the pager, search and details views.
 */
package com.allenex.syrefen.attendees

import app.android.deviceId
import com.allenex.syrefen.attendees.data.AttendeesMeetingsInteractor
import com.allenex.syrefen.attendees.data.AttendeesRepository
import com.allenex.syrefen.attendees.data.UnpaidAttendeesMeetingsInteractor
import com.allenex.syrefen.attendees.list.AttendeesTabFactoryImpl
import com.allenex.syrefen.attendees.ui.pager.AttendeesPager
import com.allenex.syrefen.attendees.ui.search.AttendeesSearch
import com.allenex.syrefen.favorites.FavoritesInteractor
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** The attendees and speakers component: its lists' data and the pager. */
val koinModuleAttendees = module {
    // The id comes from the application context, so every later `get<String>()` in the container
    // receives this same value.
    single { androidContext().deviceId() }
    single { AttendeesRepository(get(), get()) }
    single { com.allenex.syrefen.profile.data.ProfileSettingsRepository(get(), get(), get()) }
    single { FavoritesInteractor(get(), get()) }
    // Bound under the interface type: any request for meetings receives the unpaid variant, which
    // reports no purchases, statuses or connected attendees.
    single<AttendeesMeetingsInteractor> { UnpaidAttendeesMeetingsInteractor() }
    single { AttendeesPager.ViewFactory(AttendeesTabFactoryImpl()) }
    single { AttendeesSearch.ViewFactory() }
    single { com.allenex.syrefen.meetings.ui.MeetingsIntervalsAlertPresenter() }
    // Declared with the interface type, so callers asking for `AttendeeDetails.ViewFactory`
    // receive `AttendeeDetailsFactory`.
    single<com.allenex.syrefen.attendees.ui.details.AttendeeDetails.ViewFactory> { com.allenex.syrefen.attendees.ui.details.AttendeeDetailsFactory() }
}
