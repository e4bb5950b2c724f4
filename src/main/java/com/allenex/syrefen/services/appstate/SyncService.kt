package com.allenex.syrefen.services.appstate

/**
 * The service that koinModuleAppServices binds to [SyncServiceImpl]. No code of the app injects,
 * calls or starts it, so what it syncs is not known and it declares no members.
 */
interface SyncService
