/*
 * Runs Facebook sign-in through the Facebook SDK and reports the outcome to a SocialAuthListener.
 * bind registers this object as the SDK login callback, and signIn starts the login flow from the
 * launcher's activity. handleActivityResult must then receive the activity result, so the shared
 * callback manager can turn it into onSuccess, onCancel or onError. When appIdSet is false every
 * SDK call is skipped and signIn reports an error instead.
 */
package com.allenex.syrefen.registration.selectmethod.social

import android.content.Intent
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat
import app.net.isNetworkConnected
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.allenex.syrefen.ui.resources.NavigationHelpers.ActivityLauncher

class FacebookAuthService(
    private val activityService: ActivityLauncher,
    private val listener: SocialAuthService.SocialAuthListener,
    private val appIdSet: Boolean
) : SocialAuthService, FacebookCallback<LoginResult> {

    override fun bind() {
        if (appIdSet) {
            LoginManager.getInstance().registerCallback(callbackManager, this)
        }
    }

    override fun unbind() {
        if (appIdSet) {
            LoginManager.getInstance().unregisterCallback(callbackManager)
        }
    }

    override fun signIn() {
        val cm = ContextCompat.getSystemService(activityService.getActivity(), ConnectivityManager::class.java)
        // The network is checked first, so an offline device gets the network error even when the
        // App ID is missing.
        if (!cm.isNetworkConnected()) {
            listener.onAuthError(IllegalStateException("Network is not available"))
        } else {
            if (appIdSet) {
                // Clears any current SDK session before requesting the public_profile and email
                // permissions.
                LoginManager.getInstance().logOut()
                LoginManager.getInstance().logInWithReadPermissions(activityService.getActivity(), listOf("public_profile", "email"))
            } else {
                listener.onAuthError(IllegalStateException("Facebook App ID is not set"))
            }
        }
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (appIdSet) {
            // Pass the activity result back to the Facebook SDK
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onSuccess(result: LoginResult?) {
        val token = result?.accessToken
        val accessToken = token?.token
        // Success needs both the AccessToken object and its token string; if either is null, an
        // error is reported.
        if (token != null && accessToken != null) {
            val userId = token.userId
            // Facebook supplies no secret here, so the token is built with null in that slot.
            val secret: String? = null
            listener.onAuthSuccess(SocialAuthToken("facebook", accessToken, userId, secret))
        } else {
            listener.onAuthError(IllegalStateException("Facebook auth is successful, but no token received"))
        }
    }

    override fun onCancel() {
        listener.onAuthCancel()
    }

    override fun onError(exception: FacebookException?) {
        if (exception is Throwable) {
            listener.onAuthError(exception)
        } else {
            listener.onAuthError(Throwable(exception?.message))
        }
    }

    /**
     * Created once per instance and shared by bind, unbind and handleActivityResult, so the
     * callback registered in bind is the one the activity result is fed to.
     */
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()

    companion object
}
