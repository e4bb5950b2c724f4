package com.allenex.syrefen.ui

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import com.allenex.syrefen.react.ReactComponent
import com.allenex.syrefen.services.navigation.ScreenKey

/**
 * Screen key for a React Native screen of an event. The React Native engine is not part of this
 * build: the screen shows the component's title, module and start properties in its place. Only the event, the component id
 * and the component's title and module travel in a parcel.
 */
data class ReactKey(val eventId: Long, val componentId: String?, val component: ReactComponent) : ScreenKey, Parcelable {

    override fun createView(context: Context): View = TextView(context).apply {
        text = "${component.title}\n${component.componentName} ${component.types}"
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(eventId)
        dest.writeString(componentId)
        dest.writeString(component.title)
        dest.writeString(component.componentName)
        dest.writeString(component.contentType.name)
        dest.writeString(component.viewType.name)
    }

    companion object CREATOR : Parcelable.Creator<ReactKey> {
        override fun createFromParcel(parcel: Parcel) = ReactKey(parcel.readLong(), parcel.readString(),
            ReactComponent(parcel.readString()!!, parcel.readString()!!,
                com.allenex.syrefen.api.content.entities.ReactNativeComponent.ContentType.valueOf(parcel.readString()!!),
                com.allenex.syrefen.api.content.entities.ReactNativeComponent.ReactViewType.valueOf(parcel.readString()!!)))

        override fun newArray(size: Int) = arrayOfNulls<ReactKey>(size)
    }
}
