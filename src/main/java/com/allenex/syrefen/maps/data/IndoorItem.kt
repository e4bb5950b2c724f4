package com.allenex.syrefen.maps.data

/**
 * A floor of the event's indoor maps: [id] is the floor's server id, [floorId] the plan it shows,
 * an image of [width] x [height] pixels at [imageUrl].
 */
data class IndoorItem(
    val id: Long,
    val name: String,
    val floorId: Long,
    val imageUrl: String?,
    val width: Int,
    val height: Int
)
