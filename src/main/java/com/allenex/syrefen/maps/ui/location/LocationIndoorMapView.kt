/*
 * Location screen variant whose inner map is an IndoorMapView. setPresenter forwards to that view,
 * so it must run before the user picks a map from the selector menu.
 */
package com.allenex.syrefen.maps.ui.location

import android.content.Context
import android.util.AttributeSet
import com.allenex.syrefen.maps.ui.indoor.IndoorMapPresenter
import com.allenex.syrefen.maps.ui.indoor.IndoorMapView

internal class LocationIndoorMapView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LocationMapView(context, attrs, defStyleAttr) {

    override val screenName = "Maps: Indoor"

    fun setPresenter(presenter: IndoorMapPresenter) {
        getMapViewAs<IndoorMapView>().setPresenter(presenter)
    }

    override fun createMapView(context: Context) = IndoorMapView(context)
}
