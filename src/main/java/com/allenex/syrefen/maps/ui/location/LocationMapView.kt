/*
 * Frame layout for a location screen. It inflates a toolbar layout and places a map view created
 * by the subclass at index 0, so the map fills the frame behind the toolbar. Lifecycle callbacks
 * and activity results are forwarded to that map view. The map's top padding follows the toolbar's
 * bottom edge, so map content is not hidden under the toolbar.
 */
package com.allenex.syrefen.maps.ui.location

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.allenex.syrefen.maps.R
import com.allenex.syrefen.maps.ui.common.MapView
import com.allenex.syrefen.ui.common.widget.Toolbar
import com.allenex.syrefen.ui.resources.ContactInputView
import com.allenex.syrefen.ui.resources.NavigationHelpers.ActivityLauncher.ActivityServiceView
import com.allenex.syrefen.ui.resources.ViewLifecycle

internal abstract class LocationMapView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr), ViewLifecycle, ActivityServiceView, ContactInputView {

    /**
     * The base init block triggers this lazy delegate, so the abstract createMapView runs before
     * subclass constructor bodies. Overrides must therefore not rely on subclass fields.
     */
    private val mapView by lazy { createMapView(context) }

    init {
        inflate(context, R.layout.v_map_location, this)

        addMapView()

        // Each layout pass applies the toolbar's bottom edge again as top padding. For example, a
        // toolbar ending at 168 px gives the map 168 px of top padding.
        findViewById<Toolbar>(R.id.locationMapToolbar)
            .addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, _ ->
                mapView.setMapPadding(0, bottom, 0, 0)
            }
    }

    override fun onViewAppeared() {
        mapView.onViewAppeared()
    }

    override fun onViewWillDisappear() {
        super.onViewWillDisappear()
    }

    override fun onViewDisappeared() {
        mapView.onViewDisappeared()
    }

    override fun onViewDestroyed() {
        mapView.onViewDestroyed()
    }

    fun setTitle(title: CharSequence) {
        findViewById<Toolbar>(R.id.locationMapToolbar).title = title
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Unit =
        mapView.forwardActivityResult(requestCode, resultCode, data)

    private fun addMapView() {
        addView(
            mapView,
            0,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    protected abstract fun createMapView(context: Context): MapView

    /**
     * The cast is unchecked, so a mismatched T fails with ClassCastException where the caller uses
     * the result.
     */
    protected fun <T : MapView> getMapViewAs() = mapView as T
}
