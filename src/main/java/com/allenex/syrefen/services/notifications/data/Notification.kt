package com.allenex.syrefen.services.notifications.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A notification shown for a component of the event menu, kept until the component is read.
 */
@Entity(tableName = "notifications")
data class Notification(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "component_id") val componentId: String
)
