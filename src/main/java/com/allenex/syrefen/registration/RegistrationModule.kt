/*
 * Declares a Koin module with one singleton per entry, so each injection of a type returns the
 * same instance. The auth database is built with Room under the file name "auth.db". Factories
 * that take get() arguments receive other singletons resolved from the whole Koin graph.
 */
package com.allenex.syrefen.registration

import androidx.room.Room
import com.allenex.syrefen.auth.data.AuthDatabase
import com.allenex.syrefen.auth.service.AuthNavigatorFactory
import com.allenex.syrefen.registration.attendees.AttendeesViewFactory
import com.allenex.syrefen.registration.authname.EnterNameViewFactory
import com.allenex.syrefen.registration.common.AuthToolbarFactory
import com.allenex.syrefen.registration.enterpin.PinEntryViewFactory
import com.allenex.syrefen.registration.enterpin.PinEntryViewFactoryContract
import com.allenex.syrefen.registration.requestpin.RequestPinViewFactory
import com.allenex.syrefen.registration.root.RootViewFactory
import com.allenex.syrefen.registration.selectmethod.SelectMethodViewFactory
import com.allenex.syrefen.registration.welcome.WelcomeViewFactory
import com.allenex.syrefen.registration.welcome.WelcomeViewFactoryImpl
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** What the registration screens take from Koin besides the event data: the auth history, the auth entry, the screens' factories. */
val koinModuleRegistration = module {
    single { Room.databaseBuilder(androidContext(), AuthDatabase::class.java, "auth.db").build() }
    single { AuthNavigatorFactory(get(), get()) }
    single { AuthToolbarFactory() }
    single { RootViewFactory() }
    single { SelectMethodViewFactory(get(), get()) }
    single { AttendeesViewFactory() }
    single { EnterNameViewFactory() }
    // Bound to the contract type, so consumers must request PinEntryViewFactoryContract.
    // Requesting PinEntryViewFactory itself would not resolve. WelcomeViewFactory below is bound
    // the same way.
    single<PinEntryViewFactoryContract> { PinEntryViewFactory() }
    single { RequestPinViewFactory() }
    single<WelcomeViewFactory> { WelcomeViewFactoryImpl() }
}
