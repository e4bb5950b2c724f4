package com.allenex.syrefen.services.appstate

import com.allenex.syrefen.services.app.AppStateService
import com.allenex.syrefen.services.app.CurrentEventStore
import com.allenex.syrefen.services.app.Preferences

/**
 * Built by koinModuleAppServices with three services of the same module (`SyncServiceImpl(get(),
 * get(), get())`): the app state, the current event and the preferences, as the package name and
 * the module around it suggest. Its job is not known (see [SyncService]).
 */
class SyncServiceImpl(
    private val appState: AppStateService,
    private val currentEvent: CurrentEventStore,
    private val preferences: Preferences
) : SyncService
