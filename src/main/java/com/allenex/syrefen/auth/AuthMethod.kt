package com.allenex.syrefen.auth

/**
 * How the user signed in.
 */
enum class AuthMethod {
    EMAIL,
    PHONE,
    ID,
    USER_FOUND,
    USER_FOUND_WITH_EMAIL,
    USER_FOUND_WITH_PHONE,
    QUICKSTART,
    SOCIAL_SERVICE
}
