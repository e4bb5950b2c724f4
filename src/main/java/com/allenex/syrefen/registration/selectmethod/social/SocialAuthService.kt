/*
 * Defines the lifecycle of one social sign-in provider: bind before signIn, forward activity
 * results through handleActivityResult, then unbind. Outcomes arrive through SocialAuthListener,
 * and AuthInfo carries the token, secret, type and user id.
 */
package com.allenex.syrefen.registration.selectmethod.social

import android.content.Intent

interface SocialAuthService {

    interface SocialAuthListener {

        fun onAuthSuccess(authInfo: AuthInfo)

        fun onAuthError(error: Throwable)

        fun onAuthCancel()
    }

    fun bind()

    fun unbind()

    fun signIn()

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    interface AuthInfo {

        fun getToken(): String

        fun getSecret(): String

        fun getType(): String

        fun getUserId(): String
    }
}
