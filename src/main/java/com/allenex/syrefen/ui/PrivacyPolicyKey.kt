/*
 * Defines a parcelable key with no fields whose view comes from the PrivacyPolicyView that Koin
 * injects. When the policy is accepted, the whole history is replaced with the splash key, so back
 * cannot return to the policy.
 */
package com.allenex.syrefen.ui

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.allenex.syrefen.policy.ui.PrivacyPolicyView
import com.allenex.syrefen.services.navigation.ScreenKey
import com.allenex.syrefen.ui.splash.SplashKey
import flow.ClassKey
import flow.Direction
import flow.Flow
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The privacy policy screen shown at the start until the policy is accepted; accepting it starts
 * the app anew from the splash.
 */
class PrivacyPolicyKey : ClassKey(), ScreenKey, Parcelable, KoinComponent {

    private val policyView: PrivacyPolicyView by inject()

    override fun createView(context: Context) = policyView.create(context, -1) {
        Flow.get(context).replaceHistory(SplashKey(), Direction.REPLACE)
    }

    override fun describeContents() = 0

    /**
     * There is nothing to write because every instance is alike; createFromParcel just builds a
     * new one.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = Unit

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PrivacyPolicyKey> {
            override fun createFromParcel(source: Parcel) = PrivacyPolicyKey()
            override fun newArray(size: Int) = arrayOfNulls<PrivacyPolicyKey>(size)
        }
    }
}
