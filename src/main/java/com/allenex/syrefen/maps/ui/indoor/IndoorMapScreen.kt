package com.allenex.syrefen.maps.ui.indoor

import com.allenex.syrefen.maps.data.IndoorItem
import com.allenex.syrefen.maps.ui.common.MapScreen
import com.allenex.syrefen.ui.resources.ActionsView

/** An indoor map with the floor's name and the floor selector in its actions. */
interface IndoorMapScreen : MapScreen, ActionsView {
    fun setMapName(name: String)

    fun setMapSelectorVisible(visible: Boolean)

    fun setMaps(maps: List<IndoorItem>)
}
