package com.allenex.syrefen.api.content.entities

import com.allenex.syrefen.Color
import com.allenex.syrefen.api.common.entities.ColorAdapter
import com.google.gson.annotations.JsonAdapter

data class GlobalMap(val imageUrl: String? = null)

/** A pin of the global map; x is the latitude and y the longitude. */
data class GlobalMapPin(
    val serverId: Long? = null,
    val x: Double? = null,
    val y: Double? = null,
    val title: String? = null,
    val text: String? = null,
    @JsonAdapter(ColorAdapter::class) val color: Color? = null,
    val icon: String? = null
)

/** A floor of an indoor map; mapId is the IndoorMapInfo it shows and pinIds the pins on it. */
data class IndoorMap(
    val serverId: Long? = null,
    val mapId: Long? = null,
    val name: String? = null,
    val pinIds: List<Long> = emptyList()
)

/** An indoor map image of width x height pixels with its pins. */
data class IndoorMapInfo(
    val serverId: Long? = null,
    val width: Int? = null,
    val height: Int? = null,
    val imagePath: String? = null,
    val pins: List<IndoorMapPin> = emptyList()
)

/** A pin at pixel x, y of its indoor map image. */
data class IndoorMapPin(
    val serverId: Long? = null,
    val x: Double? = null,
    val y: Double? = null,
    val title: String? = null,
    val text: String? = null,
    @JsonAdapter(ColorAdapter::class) val color: Color? = null,
    val icon: String? = null
)
