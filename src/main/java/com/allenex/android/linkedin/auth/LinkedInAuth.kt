package com.allenex.android.linkedin.auth

/** The result of a LinkedIn sign-in. */
interface LinkedInAuthCallback {
    fun onSuccess(authInfo: LinkedInAuthInfo)

    fun onCancel()

    fun onError(error: LinkedInAuthError)
}

class LinkedInAuthInfo(val accessToken: String, val id: String, val secret: String?)

class LinkedInAuthError(val code: Int, val description: String?)

/** What an authorization code is exchanged for: the access token, the member id and e-mail. */
class Auth(val accessToken: String?, val userId: String?, val email: String?)

/** The permissions asked for, space-joined as OAuth takes them. */
class LinkedInScope(vararg scopes: String) {
    val value = scopes.joinToString(" ")
}
