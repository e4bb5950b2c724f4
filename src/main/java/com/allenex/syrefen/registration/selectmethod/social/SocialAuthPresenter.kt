/*
 * Presenter contract for the social sign-in buttons: binding, one click handler per provider, and
 * the returned activity result.
 */
package com.allenex.syrefen.registration.selectmethod.social

import android.content.Intent

/** The social sign-in buttons' presenter. */
interface SocialAuthPresenter {
    fun bind(view: SocialAuthViewContract)

    fun unbind()

    fun onFacebookClick()

    fun onVkClick()

    fun onLinkedInClick()

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
