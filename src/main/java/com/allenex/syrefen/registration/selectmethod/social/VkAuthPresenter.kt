/*
 * Signs the user in through the VK SDK and reports the outcome to a SocialAuthListener. The order
 * of calls is: bind initializes the SDK, signIn starts VKSdk.login from the launcher's activity,
 * and handleActivityResult passes the activity result back to the SDK with this class as the
 * callback, which then ends in onResult or onError. Each SDK call is skipped while appId equals
 * the noId value.
 */
package com.allenex.syrefen.registration.selectmethod.social

import android.content.Intent
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat
import com.allenex.syrefen.api.exception.ApiException
import com.allenex.syrefen.logging.Log
import com.allenex.syrefen.ui.resources.NavigationHelpers.ActivityLauncher
import com.vk.sdk.VKSdk
import app.decryptBase64
import app.net.isNetworkConnected

internal class VkAuthPresenter(private val appId: String,
                               private val activityService: ActivityLauncher,
                               private val listener: SocialAuthService.SocialAuthListener,
                               private val noId: String) : SocialAuthService, com.vk.sdk.VKCallback<com.vk.sdk.VKAccessToken> {

  override fun bind() {
    // Without a set id the SDK is never initialized, and signIn reports an error instead.
    if (isAppIdSet) {
      val id = try {
        // The id is passed through decryptBase64 and then parsed as an Int. A thrown error is
        // logged, and a non-numeric result gives null; in both cases customInitialize is not
        // called.
        decryptBase64(appId).toIntOrNull()
      } catch (e: Throwable) {
        Log.error("SocialAuth", "Unable to decrypt VK application id", e)
        null
      }

      id?.let {
        VKSdk.customInitialize(activityService.getActivity().application, it, null)
      }
    }
  }

  override fun unbind() = Unit

  override fun signIn() {
    val connectivityManager = ContextCompat.getSystemService(activityService.getActivity(),
                                                             ConnectivityManager::class.java)
    // The network check comes first, so with no connection the error is reported even when the app
    // id is set.
    if (!connectivityManager.isNetworkConnected()) {
      listener.onAuthError(IllegalStateException("Network is not available"))
    } else if (isAppIdSet) {
      VKSdk.login(activityService.getActivity(), "email")
    } else {
      listener.onAuthError(IllegalStateException("Vkontakte App ID is not set"))
    }
  }

  override fun handleActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    // Results are only forwarded to the SDK when an id is set, matching the guard in signIn.
    if (isAppIdSet) {
      VKSdk.onActivityResult(requestCode, resultCode, intent, this)
    }
  }

  override fun onResult(token: com.vk.sdk.VKAccessToken?) {
    // A success counts only when the token exists and has a non-empty access token; otherwise it
    // is reported through onAuthError.
    if (token != null && token.accessToken.isNullOrEmpty().not()) {
      val id = token.userId
      val accessToken = token.accessToken
      val email = token.email

      listener.onAuthSuccess(SocialAuthToken("vk", accessToken, id, email))
    } else {
      listener.onAuthError(IllegalStateException("Vkontakte auth is successful, but no token received"))
    }
  }

  override fun onError(authError: com.vk.sdk.api.VKError?) {
    // Error code -102 is sent as a cancel, and -101 as an ApiException carrying the VK error's
    // HTTP error. Any other code, including a null authError, becomes a Throwable with the error
    // message, which may be null.
    when (authError?.errorCode) {
      -102 -> listener.onAuthCancel()

      -101 -> listener.onAuthError(ApiException(0, null, authError!!.apiError?.httpError))

      else -> listener.onAuthError(Throwable(authError?.errorMessage))
    }
  }

  /**
   * noId is the value that marks an unset appId, so any other string counts as set.
   */
  private val isAppIdSet: Boolean
    get() = appId != noId

  companion object
}
