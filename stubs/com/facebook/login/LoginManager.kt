// Stand-in for the Facebook SDK's login (a sign-in host, not rebuilt): no Facebook app opens. The
// login signs in the account of its own setting, [account] (an e-mail; none: the login is
// cancelled), with a token that names the account ("facebook:<e-mail>"), answered on the main thread.
package com.facebook.login

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback

class LoginResult(val accessToken: AccessToken)

class LoginManager private constructor() {
    private val callbacks = HashMap<CallbackManager, FacebookCallback<LoginResult>>()

    /** The Facebook account that the stand-in signs in. */
    var account: String? = null

    fun registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<LoginResult>) {
        callbacks[callbackManager] = callback
    }

    fun unregisterCallback(callbackManager: CallbackManager) {
        callbacks.remove(callbackManager)
    }

    fun logOut() {}

    fun logInWithReadPermissions(activity: Activity, permissions: Collection<String>) {
        val account = account
        Handler(Looper.getMainLooper()).post {
            callbacks.values.toList().forEach {
                if (account == null) it.onCancel()
                else it.onSuccess(LoginResult(AccessToken("facebook:$account", account.hashCode().toString())))
            }
        }
    }

    companion object {
        private val instance = LoginManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
