/*
 * Whether the app is shown in the foreground or in the background.
 */
package com.allenex.syrefen.services.app

enum class AppState {
    FOREGROUND,
    BACKGROUND
}
