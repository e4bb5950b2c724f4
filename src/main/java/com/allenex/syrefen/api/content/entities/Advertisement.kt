package com.allenex.syrefen.api.content.entities

import com.allenex.syrefen.Color
import com.allenex.syrefen.api.common.entities.ColorAdapter
import com.allenex.syrefen.api.common.entities.DateAdapter
import com.google.gson.annotations.JsonAdapter
import java.util.Date

/**
 * An advertisement of an event. onTapAction and backgroundStyle are indexes of
 * AdvertisementOnTapAction and AdvertisementBackgroundStyle.
 */
data class Advertisement(
    val serverId: Long? = null,
    @JsonAdapter(DateAdapter::class) val startDate: Date? = null,
    @JsonAdapter(DateAdapter::class) val endDate: Date? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val isVisible: Boolean = false,
    @JsonAdapter(ColorAdapter::class) val textColor: Color? = null,
    val onTapAction: Int? = null,
    val actionUrl: String? = null,
    val imageUrl: String? = null,
    val backgroundUrl: String? = null,
    val backgroundStyle: Int? = null,
    @JsonAdapter(ColorAdapter::class) val backgroundColor: Color? = null,
    @JsonAdapter(ColorAdapter::class) val secondaryColor: Color? = null,
    val locationIds: List<Long> = emptyList(),
    val groupIds: List<Long> = emptyList()
)
