/*
 * Screen view for indoor maps, built on the shared MapView base. It inflates an actions panel into
 * a stub and wires a floating selector button to a popup menu of maps. When the user picks a map,
 * it reports that map to its presenter. setPresenter must be called before any menu item is
 * clicked, because the click handler reads the lateinit presenter. Each setMaps call rebuilds the
 * menu and its click listener together, so the item ids and the listener always come from the same
 * list.
 */
package com.allenex.syrefen.maps.ui.indoor

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.isVisible
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.allenex.syrefen.maps.R
import com.allenex.syrefen.maps.data.IndoorItem
import com.allenex.syrefen.maps.ui.common.MapView
import com.allenex.syrefen.ui.resources.ActionsView
import com.allenex.syrefen.ui.resources.ContactInputView
import com.allenex.syrefen.ui.resources.ViewLifecycle
import java.util.Objects

internal class IndoorMapView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MapView(context, attrs, defStyleAttr), IndoorMapScreen, ViewLifecycle,
    ActionsView, ContactInputView {

    override val screenName = "Maps: Indoor"

    private lateinit var indoorMapPresenter: IndoorMapPresenter

    private val actionsView: View

    private val mapsMenuView: PopupMenu

    init {
        // The layout must be set on the stub before inflate(), which replaces the stub with that
        // layout and returns the new view.
        findViewById<ViewStub>(R.id.mapActions).apply {
            layoutResource = R.layout.v_map_indoor_actions
        }

        actionsView = findViewById<ViewStub>(R.id.mapActions).inflate()

        // Gravity.TOP places the popup above the selector button.
        mapsMenuView = PopupMenu(context, findViewById<FloatingActionButton>(R.id.indoorMapSelector), Gravity.TOP)
        findViewById<FloatingActionButton>(R.id.indoorMapSelector).setOnClickListener { mapsMenuView.show() }

        initMap()
        initActions()
        hideActions()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Closes any open popup when the view leaves its window.
        mapsMenuView.dismiss()
    }

    override fun setMapName(name: String) {
        findViewById<TextView>(R.id.indoorMapName).text = name
    }

    override fun setMapSelectorVisible(visible: Boolean) {
        findViewById<FloatingActionButton>(R.id.indoorMapSelector).isVisible = visible
    }

    override fun setMaps(maps: List<IndoorItem>) {
        mapsMenuView.menu.run {
            clear()
            // Menu item ids are derived from the map ids so a click can be matched back to its map
            maps.forEach { map ->
                add(0, Objects.hash(map.id), 0, map.name)
            }
        }

        // The click is matched by hashing each map id again. If two ids hash to the same value,
        // the first map in the list wins. An unmatched item returns false, so the click is not
        // consumed.
        mapsMenuView.setOnMenuItemClickListener { item: MenuItem ->
            maps.forEach { map ->
                if (item.itemId == Objects.hash(map.id)) {
                    indoorMapPresenter.onMapSelected(map)
                    return@setOnMenuItemClickListener true
                }
            }

            false
        }
    }

    override fun hideActions() {
        actionsView.visibility = View.GONE
    }

    override fun showActions() {
        actionsView.visibility = View.VISIBLE
    }

    fun setPresenter(presenter: IndoorMapPresenter) {
        // The field is kept separately because menu clicks need the indoor-specific onMapSelected.
        super.setPresenter(presenter)

        this.indoorMapPresenter = presenter
    }
}
