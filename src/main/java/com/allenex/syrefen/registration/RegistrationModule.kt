package com.allenex.syrefen.registration

import androidx.room.Room
import com.allenex.syrefen.auth.data.AuthDatabase
import com.allenex.syrefen.auth.service.AuthNavigatorFactory
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** What the registration screens take from Koin besides the event data: the auth history, the auth entry. */
val koinModuleRegistration = module {
    single { Room.databaseBuilder(androidContext(), AuthDatabase::class.java, "auth.db").build() }
    single { AuthNavigatorFactory(get(), get()) }
}
