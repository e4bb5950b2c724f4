package com.allenex.syrefen.services.navigation

/**
 * A key of one chat's screen.
 */
interface ViewKey {
    val chatId: Long
}
