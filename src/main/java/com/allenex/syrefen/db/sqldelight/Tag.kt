package com.allenex.syrefen.db.sqldelight

/**
 * A session tag of an event, shown as a chip.
 */
data class Tag(val serverId: Long, val name: String)
