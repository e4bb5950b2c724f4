package com.allenex.syrefen.auth

/**
 * The place in the app from which a sign-in started.
 */
enum class AuthSource {
    EVENT_OPEN,
    EVENT_SEARCH,
    PROFILE,
    QUESTIONS,
    CHAT,
    MEETINGS,
    WEBVIEW,
    FEED
}
