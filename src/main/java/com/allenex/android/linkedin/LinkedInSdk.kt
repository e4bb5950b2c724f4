package com.allenex.android.linkedin

import android.app.Activity
import android.content.Intent
import com.allenex.android.linkedin.auth.LinkedInAuthCallback
import com.allenex.android.linkedin.auth.LinkedInAuthError
import com.allenex.android.linkedin.auth.LinkedInScope
import okhttp3.OkHttpClient

/**
 * The LinkedIn sign-in (a sign-in service, not rebuilt here: its OAuth web login is not available,
 * so a sign-in ends in the callback's error).
 */
object LinkedInSdk {
    var httpClient: OkHttpClient? = null
        private set
    private var callback: LinkedInAuthCallback? = null

    fun setHttpClient(client: OkHttpClient) {
        httpClient = client
    }

    fun setAuthCallback(callback: LinkedInAuthCallback?) {
        this.callback = callback
    }

    @Suppress("UNUSED_PARAMETER")
    fun signIn(activity: Activity, scope: LinkedInScope, clientId: String, clientSecret: String, redirectUrl: String) {
        callback?.onError(LinkedInAuthError(0, "LinkedIn sign-in is not available"))
    }

    @Suppress("UNUSED_PARAMETER")
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    class Config(val clientId: String, val clientSecret: String, val redirectUri: String)
}
