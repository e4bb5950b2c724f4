package com.allenex.syrefen.api.content.entities

/** A place of an event; parentId points at the enclosing location, pinId the map pin that marks it. */
data class Location(
    val serverId: Long? = null,
    val name: String? = null,
    val sortOrder: Int? = null,
    val groupId: Long? = null,
    val parentId: Long? = null,
    val capacity: Int? = null,
    val pinId: Long? = null
)
