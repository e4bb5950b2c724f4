/*
 * Opens a React Native screen as a key that builds a ReactHostView for its component, with a
 * ReactViewCloser over the same context. The component is written to the parcel field by field and
 * rebuilt in that same order, so writeToParcel and createFromParcel must change together. As a
 * data class, keys with equal event, id and component are equal.
 */
package com.allenex.syrefen.ui

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.api.content.entities.ReactNativeComponent.ContentType
import com.allenex.syrefen.api.content.entities.ReactNativeComponent.ReactViewType
import com.allenex.syrefen.react.ReactComponent
import com.allenex.syrefen.react.ReactHostView
import com.allenex.syrefen.services.navigation.ScreenKey

/**
 * Screen key for a React Native screen of an event: the host view runs the component's module with
 * its start properties and closes through [ReactViewCloser].
 */
data class ReactKey(val eventId: Long, val componentId: String?, val component: ReactComponent) : ScreenKey, Parcelable {

    override fun createView(context: Context): View = ReactHostView(context, component, ReactViewCloser(context))

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(eventId)
        dest.writeString(componentId)
        dest.writeString(component.title)
        dest.writeString(component.componentName)
        // Enums go in by name and come back through valueOf, so renaming a constant makes reading
        // an already saved key throw IllegalArgumentException.
        dest.writeString(component.contentType.name)
        dest.writeString(component.viewType.name)
        // The types map is written with writeMap and read with readHashMap under this class's
        // loader, then cast back to Map<String, Any>.
        dest.writeMap(component.types)
    }

    companion object CREATOR : Parcelable.Creator<ReactKey> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel) = ReactKey(parcel.readLong(), parcel.readString(),
            ReactComponent(parcel.readString()!!, parcel.readString()!!, ContentType.valueOf(parcel.readString()!!),
                ReactViewType.valueOf(parcel.readString()!!), parcel.readHashMap(ReactKey::class.java.classLoader) as Map<String, Any>))

        override fun newArray(size: Int) = arrayOfNulls<ReactKey>(size)
    }
}
