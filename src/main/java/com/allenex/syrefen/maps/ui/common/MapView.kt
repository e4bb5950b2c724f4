/*
 * Implements MapScreen over a Google MapView that is created in initMap and delivered
 * asynchronously. Pins, the image and the camera asked for before the map arrives are queued and
 * replayed in the getMapAsync callback. The inner map follows this view's lifecycle: attaching to
 * a window resumes it and then attaches the presenter, detaching detaches the presenter and pauses
 * it, and onViewDestroyed destroys it. Info window taps reach the presenter through the MapPin
 * stored in each marker's tag.
 */
package com.allenex.syrefen.maps.ui.common

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.allenex.syrefen.maps.R
import com.allenex.syrefen.ui.resources.ViewLifecycle
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

/** What a map presenter shows on its map. */
interface MapScreen {
    fun showPins(pins: List<MapPin>)

    fun showImage(image: Bitmap, bounds: LatLngBounds)

    fun moveCamera(target: LatLng, zoom: Float)
}

/** A presenter of a map view: bound while the view is in a window. */
interface MapPresenter {
    fun attachView(view: MapScreen)

    fun detachView()

    /** The user tapped the pin's info window. */
    fun onPinSelected(pin: MapPin)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}

    /** The user asked to see their own location. */
    fun onMyLocationClick() {}
}

/**
 * The base map view: a Google map under a stub for the subclass's actions (ViewStub mapActions).
 * Subclasses call initMap() and initActions() once their actions are inflated.
 */
abstract class MapView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), MapScreen, ViewLifecycle {

    private var presenter: MapPresenter? = null

    private var map: GoogleMap? = null

    private var mapView: com.google.android.gms.maps.MapView? = null

    /**
     * Padding is stored so that padding set before the map is ready is applied in initMap's
     * callback.
     */
    private var padding = intArrayOf(0, 0, 0, 0)

    /**
     * These are the markers now drawn, so that the next showPins can remove them.
     */
    private val markers = mutableListOf<Marker>()

    private var image: GroundOverlay? = null

    /**
     * These hold the latest request of each kind made before the map existed; only the latest is
     * kept, and all three are replayed and then cleared once the map arrives.
     */
    private var pendingPins: List<MapPin>? = null

    private var pendingImage: Pair<Bitmap, LatLngBounds>? = null

    private var pendingCamera: Pair<LatLng, Float>? = null

    init {
        inflate(context, R.layout.v_map, this)
    }

    /**
     * A presenter set after attachment is bound only on the next attach.
     */
    fun setPresenter(presenter: MapPresenter) {
        this.presenter = presenter
    }

    /**
     * Call this before the view is attached, so that onAttachedToWindow finds the inner view and
     * resumes it.
     */
    protected fun initMap() {
        val mapView = com.google.android.gms.maps.MapView(context).also { this.mapView = it }
        findViewById<FrameLayout>(R.id.mapContainer).addView(mapView)
        // The map is made in onCreate; the view resumes and pauses with this view's window.
        mapView.onCreate(null)
        mapView.getMapAsync { map ->
            this.map = map
            map.setPadding(padding[0], padding[1], padding[2], padding[3])
            // A marker's tag holds its MapPin from showPins; a marker without one is ignored.
            map.setOnInfoWindowClickListener { marker -> (marker.tag as? MapPin)?.let { presenter?.onPinSelected(it) } }
            pendingPins?.let { showPins(it) }
            pendingImage?.let { showImage(it.first, it.second) }
            pendingCamera?.let { moveCamera(it.first, it.second) }
            // The queues are cleared after the replay; map is already set by then, so the replayed
            // calls do not queue again.
            pendingPins = null
            pendingImage = null
            pendingCamera = null
        }
    }

    /** Binds the "my location" action when the subclass's actions have one. */
    protected fun initActions() {
        findViewById<View>(R.id.mapMyLocation)?.setOnClickListener { presenter?.onMyLocationClick() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mapView?.onResume()
        presenter?.attachView(this)
    }

    override fun onDetachedFromWindow() {
        // The steps run in the reverse of the attach order: the presenter is detached first, then
        // the map is paused.
        presenter?.detachView()
        mapView?.onPause()
        super.onDetachedFromWindow()
    }

    override fun onViewDestroyed() {
        mapView?.onDestroy()
    }

    fun setMapPadding(left: Int, top: Int, right: Int, bottom: Int) {
        padding = intArrayOf(left, top, right, bottom)
        map?.setPadding(left, top, right, bottom)
    }

    fun forwardActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        presenter?.onActivityResult(requestCode, resultCode, data)
    }

    fun forwardPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The cast changes only the static type; the same array reaches the presenter.
        @Suppress("UNCHECKED_CAST")
        presenter?.onRequestPermissionsResult(requestCode, permissions as Array<String>, grantResults)
    }

    override fun showPins(pins: List<MapPin>) {
        // Before the map exists, the pins are only queued: no marker can have been added yet, and
        // the loop adds nothing while map is null.
        if (map == null) pendingPins = pins
        markers.forEach { it.remove() }
        markers.clear()
        // Each marker keeps its MapPin as its tag for info window clicks; a marker the map returns
        // as null is not tracked.
        pins.forEach { pin ->
            map?.addMarker(MarkerOptions().position(pin.position).title(pin.title).snippet(pin.text))
                ?.also { it.tag = pin }
                ?.let(markers::add)
        }
    }

    override fun showImage(image: Bitmap, bounds: LatLngBounds) {
        if (map == null) pendingImage = image to bounds
        // Only one overlay is shown at a time; the previous one is removed first.
        this.image?.remove()
        this.image = map?.addGroundOverlay(GroundOverlayOptions().image(BitmapDescriptorFactory.fromBitmap(image)).positionFromBounds(bounds))
    }

    override fun moveCamera(target: LatLng, zoom: Float) {
        // A request made before the map is ready is queued, and a later request replaces it.
        if (map == null) pendingCamera = target to zoom
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(target, zoom))
    }
}
