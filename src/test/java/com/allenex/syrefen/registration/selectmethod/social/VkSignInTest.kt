/*
 * Drives VkAuthPresenter with a fake launcher and a listener that logs each outcome as a string.
 * It goes first through a cancelled activity result and then through a sign-in with no network.
 * The presenter is bound before either signIn. Both attempts share one results list, so the second
 * check reads only its last entry.
 */
package com.allenex.syrefen.registration.selectmethod.social

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import com.allenex.syrefen.ui.resources.NavigationHelpers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** VK sign-in with its app key hidden: the SDK is never set up, and the attempt ends in the listener's cancel or error. */
@RunWith(RobolectricTestRunner::class)
class VkSignInTest {

    @Test
    fun vkSignInIsUnavailable() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<String>()
        val vk = VkAuthPresenter("aGlkZGVu", object : NavigationHelpers.ActivityLauncher {
            override fun getActivity() = activity
        }, object : SocialAuthService.SocialAuthListener {
            override fun onAuthSuccess(authInfo: SocialAuthService.AuthInfo) { results += "success" }
            override fun onAuthError(error: Throwable) { results += "error: ${error.message}" }
            override fun onAuthCancel() { results += "cancel" }
        }, "none")

        vk.bind()
        vk.signIn()
        // A cancelled result with request code 0 and no data must reach onAuthCancel, which leaves
        // exactly one entry.
        vk.handleActivityResult(0, Activity.RESULT_CANCELED, null)
        assertEquals(listOf("cancel"), results)

        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Both the default-network flag and the active network info are cleared, so the device
        // reads as offline.
        shadowOf(connectivity).setDefaultNetworkActive(false)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        vk.signIn()
        // The earlier "cancel" stays in the list, so only the newest entry is compared.
        assertEquals("error: Network is not available", results.last())
    }
}
