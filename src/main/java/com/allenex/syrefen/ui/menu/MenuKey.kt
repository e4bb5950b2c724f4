package com.allenex.syrefen.ui.menu

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.allenex.syrefen.services.navigation.ScreenKey
import flow.ClassKey
import flow.Flow
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.parameter.parametersOf

/**
 * The event menu. It lives in the menu container; every menu key equals every other.
 */
class MenuKey : ClassKey(), ScreenKey, Parcelable, KoinComponent {

    /** The presenter comes from the menu module, made for the menu's own context. */
    override fun createView(context: Context) = MenuView(context).apply {
        presenter = get<MenuPresenterContract> { parametersOf(context) }
    }

    override fun isMenu() = true

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = Unit

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<MenuKey> {
            override fun createFromParcel(source: Parcel) = MenuKey()

            override fun newArray(size: Int) = arrayOfNulls<MenuKey>(size)
        }

        /** Goes back to the menu when the history holds it, else opens it on top. */
        @JvmStatic
        fun open(flow: Flow) = flow.set(MenuKey())

        /** True while the menu is the only screen: back has nowhere to go from it. */
        @JvmStatic
        fun isRoot(flow: Flow): Boolean {
            val history = flow.getHistory()
            return history.size() == 1 && history.top<Any>() is MenuKey
        }
    }
}
