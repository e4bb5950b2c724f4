/*
 * Defines a parcelable Flow screen key for the notifications settings screen. It carries an
 * optional section id and setting key, which createView passes to the injected view factory along
 * with a navigator bound to the context.
 */
package com.allenex.syrefen.ui.profile

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.profile.ui.notifications.NotificationsSettings
import com.allenex.syrefen.services.navigation.ScreenKey
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Screen that displays notifications settings.
 */
class NotificationsSettingsKey(private val sectionId: String?,
                               private val settingKey: String?) : flow.ClassKey(), ScreenKey, Parcelable, KoinComponent {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationsSettingsKey?> = ParcelCreator()
    }

    private val factory: NotificationsSettings.ViewFactory by inject()

    override fun createView(context: Context): View =
        factory.create(context, sectionId, settingKey, NotificationsSettingsNavigator(context))

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Both strings may be null, and writeString and readString keep null. createFromParcel
        // reads them in the order they are written here, so swapping either order mixes up section
        // and setting.
        dest.writeString(sectionId)
        dest.writeString(settingKey)
    }

    class ParcelCreator : Parcelable.Creator<NotificationsSettingsKey?> {

        override fun createFromParcel(parcel: Parcel) =
            NotificationsSettingsKey(parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<NotificationsSettingsKey?> = arrayOfNulls(size)

    }
}
