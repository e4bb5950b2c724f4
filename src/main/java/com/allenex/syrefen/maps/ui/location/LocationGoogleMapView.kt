/*
 * Location screen variant whose inner map is a GlobalMapView, created by the base class through
 * createMapView. setPresenter hands the presenter straight to that inner view.
 */
package com.allenex.syrefen.maps.ui.location

import android.content.Context
import android.util.AttributeSet
import com.allenex.syrefen.maps.ui.global.GlobalMapPresenter
import com.allenex.syrefen.maps.ui.global.GlobalMapView

internal class LocationGoogleMapView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LocationMapView(context, attrs, defStyleAttr) {

    override val screenName = "Maps: Google"

    fun setPresenter(presenter: GlobalMapPresenter) {
        getMapViewAs<GlobalMapView>().setPresenter(presenter)
    }

    override fun createMapView(context: Context) = GlobalMapView(context)
}
