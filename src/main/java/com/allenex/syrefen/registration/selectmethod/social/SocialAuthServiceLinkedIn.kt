/*
 * Runs LinkedIn sign-in through LinkedInSdk and reports the outcome to a SocialAuthListener. bind
 * installs an HTTP client and registers this object as the SDK's auth callback. signIn decodes the
 * stored app id and key and starts the SDK flow, and handleActivityResult hands activity results
 * to the SDK, whose answers come back through onSuccess, onCancel or onError. When isConfigured is
 * false, signIn reports an error and the other methods do nothing.
 */
package com.allenex.syrefen.registration.selectmethod.social

import android.content.Intent
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat
import app.decryptBase64
import app.net.isNetworkConnected
import com.allenex.android.linkedin.LinkedInSdk
import com.allenex.android.linkedin.auth.LinkedInAuthCallback
import com.allenex.android.linkedin.auth.LinkedInAuthError
import com.allenex.android.linkedin.auth.LinkedInAuthInfo
import com.allenex.android.linkedin.auth.LinkedInScope
import com.allenex.syrefen.api.common.HttpLogger
import com.allenex.syrefen.api.exception.ApiException
import com.allenex.syrefen.logging.Log
import com.allenex.syrefen.ui.resources.NavigationHelpers.ActivityLauncher
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

class SocialAuthServiceLinkedIn(
    private val appId: String,
    private val appKey: String,
    private val redirectUrl: String,
    private val activityService: ActivityLauncher,
    private val listener: SocialAuthService.SocialAuthListener,
    private val noId: String
) : SocialAuthService, LinkedInAuthCallback {

    companion object {

        private const val SCOPE_BASIC_PROFILE = "r_liteprofile"

        private const val SCOPE_EMAIL = "r_emailaddress"
    }

    /**
     * Configured only when neither the id nor the key equals the noId marker and a redirect URL is
     * present; an empty URL alone is enough to turn LinkedIn off.
     */
    private fun isConfigured() = appId != noId && appKey != noId && redirectUrl.isNotEmpty()

    override fun bind() {
        if (isConfigured()) {
            // The client is set on LinkedInSdk itself, not on this instance. It logs full request
            // and response bodies under the LinkedIn tag and allows 30 seconds to connect or write
            // and 60 seconds to read.
            LinkedInSdk.setHttpClient(
                OkHttpClient.Builder()
                    .addInterceptor(HttpLogger(HttpLogger.Level.BODY) { message -> Log.info("LinkedIn", message) })
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build()
            )
            LinkedInSdk.setAuthCallback(this)
        }
    }

    override fun unbind() {
        if (isConfigured()) {
            // Clearing the callback stops SDK results from reaching this listener after unbind.
            LinkedInSdk.setAuthCallback(null)
        }
    }

    override fun signIn() {
        val cm = ContextCompat.getSystemService(activityService.getActivity(), ConnectivityManager::class.java)
        if (!cm.isNetworkConnected()) {
            listener.onAuthError(IllegalStateException("Network is not available"))
        } else {
            if (isConfigured()) {
                // appId and appKey are kept encoded and decoded only at sign-in; if decoding
                // fails, the failure is logged and sign-in stops without calling the listener.
                val clientId = try {
                    decryptBase64(appId)
                } catch (t: Throwable) {
                    Log.error("SocialAuth", "Unable to decrypt LinkedIn application id", t)
                    null
                } ?: return
                val clientKey = try {
                    decryptBase64(appKey)
                } catch (t: Throwable) {
                    Log.error("SocialAuth", "Unable to decrypt LinkedIn application key", t)
                    null
                } ?: return
                LinkedInSdk.signIn(
                    activityService.getActivity(),
                    LinkedInScope(SCOPE_BASIC_PROFILE, SCOPE_EMAIL),
                    clientId,
                    clientKey,
                    redirectUrl
                )
            } else {
                listener.onAuthError(IllegalStateException("LinkedIn client ID or client Key is not set"))
            }
        }
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (isConfigured()) {
            LinkedInSdk.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onSuccess(authInfo: LinkedInAuthInfo) {
        // An empty access token is treated as a failed sign-in, even though the SDK reported
        // success.
        if (authInfo.accessToken.isNotEmpty()) {
            listener.onAuthSuccess(SocialAuthToken("linkedIn", authInfo.accessToken, authInfo.id, authInfo.secret))
        } else {
            listener.onAuthError(IllegalStateException("LinkedIn auth is successful, but received access token is empty"))
        }
    }

    override fun onCancel() {
        // nothing to do
    }

    override fun onError(error: LinkedInAuthError) {
        // The SDK error code and description reach the listener inside an ApiException.
        listener.onAuthError(ApiException(error.code, error.description))
    }
}
