/*
 * Immutable row data for the info list: a server id, two display texts and tags.
 */
package com.allenex.syrefen.attendees.ui.details.info.adapter

import com.allenex.syrefen.db.sqldelight.Tag
import com.minyushov.adapter.ModularItem

data class Item(
    val serverId: Long,
    val title: String,
    val subtitle: String,
    val tags: List<Tag>
) : ModularItem
