/*
 * Provides one SQLDelight Database singleton for the app, opened through an Android SQLite driver.
 */
package com.allenex.syrefen.services

import com.allenex.syrefen.db.sqldelight.Database
import com.allenex.syrefen.db.sqldelight.DatabaseHolder
import com.squareup.sqldelight.android.AndroidSqliteDriver
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val koinModuleCoreDatabase = module {

  single<Database> {
    // The database file name comes from the core.db.name Koin property.
    DatabaseHolder.create(AndroidSqliteDriver(DatabaseHolder.schema(), androidContext(), getProperty<String>("core.db.name"))) }

}
