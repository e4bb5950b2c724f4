// Stand-in for the Facebook SDK (a sign-in host, not rebuilt): the callback types of its login.
package com.facebook

import android.content.Intent

open class FacebookException(message: String?) : RuntimeException(message)

interface FacebookCallback<T> {
    fun onSuccess(result: T?)

    fun onCancel()

    fun onError(exception: FacebookException?)
}

/** Hands activity results to the login; the stand-in's login answers without an activity. */
interface CallbackManager {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    object Factory {
        @JvmStatic
        fun create(): CallbackManager = object : CallbackManager {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = false
        }
    }
}

/** A Facebook access token of the user [userId]. */
class AccessToken(val token: String, val userId: String)
