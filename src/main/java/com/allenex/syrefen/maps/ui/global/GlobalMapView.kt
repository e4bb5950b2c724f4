/*
 * Inflates the global map's actions into the view's action stub, then sets up the map and its
 * actions, and passes activity results and permission results to forwardActivityResult and
 * forwardPermissionsResult.
 */
package com.allenex.syrefen.maps.ui.global

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.ViewStub
import com.allenex.syrefen.maps.R
import com.allenex.syrefen.maps.ui.common.MapView
import com.allenex.syrefen.ui.resources.ContactInputView
import com.allenex.syrefen.ui.resources.NavigationHelpers.ActivityLauncher

/** The event's global map (Google map) with its pins and the "my location" action. */
class GlobalMapView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MapView(context, attrs, defStyleAttr), ContactInputView,
    ActivityLauncher.ActivityServiceView, ActivityLauncher.PermissionsResultView {

    override val screenName = "Maps: Google"

    /**
     * The stub's layoutResource must be set before inflate() is called, and a ViewStub can be
     * inflated only once because inflating removes it from its parent.
     */
    init {
        findViewById<ViewStub>(R.id.mapActions).apply { layoutResource = R.layout.v_map_global_actions }.inflate()
        initMap()
        initActions()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        forwardActivityResult(requestCode, resultCode, data)

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) =
        forwardPermissionsResult(requestCode, permissions, grantResults)
}
