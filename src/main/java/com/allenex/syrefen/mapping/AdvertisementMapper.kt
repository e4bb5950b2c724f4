/*
 * Converts advertisements from the content API into database records for one event and locale,
 * plus relation rows that link each advertisement to its locations and groups. Each single-item
 * mapper returns null when a required field is missing, and the collection versions drop those
 * items with mapNotNull. The relation rows are keyed by serverId and eventId, while the
 * advertisement record also carries an id built by entityId from serverId, eventId and locale. The
 * three outputs do not depend on each other and can be built in any order.
 */
package com.allenex.syrefen.mapping

import com.allenex.syrefen.api.content.entities.Advertisement
import com.allenex.syrefen.db.sqldelight.Advertisement2
import com.allenex.syrefen.db.sqldelight.AdvertisementBackgroundStyle
import com.allenex.syrefen.db.sqldelight.AdvertisementGroup
import com.allenex.syrefen.db.sqldelight.AdvertisementLocation
import com.allenex.syrefen.db.sqldelight.AdvertisementOnTapAction
import com.allenex.syrefen.db.sqldelight.entityId

fun Advertisement.toDbEntity(
    eventId: Long,
    locale: String
): Advertisement2? {
  // A missing serverId, startDate, endDate or imageUrl rejects the whole advertisement, so
  // asDbEntities leaves it out.
  val serverId = this.serverId ?: return null
  val id = entityId(serverId, eventId, locale)
  val startDate = this.startDate ?: return null
  val endDate = this.endDate ?: return null
  val subtitle = this.subtitle
  val title = this.title
  val isVisible = this.isVisible
  val textColor = this.textColor
  // The tap action arrives as an ordinal, and a null value means DO_NOTHING.
  val tapActionIndex =
      this.onTapAction ?: AdvertisementOnTapAction.DO_NOTHING.ordinal
  // getOrNull guards bad ordinals: with three enum values, an index of 5 or -1 yields null and
  // falls back to DO_NOTHING instead of throwing.
  val tapAction = AdvertisementOnTapAction.values()
      .let { values ->
        values.getOrNull(tapActionIndex) ?: AdvertisementOnTapAction.DO_NOTHING
      }
  val actionUrl = this.actionUrl
  val imageUrl = this.imageUrl ?: return null
  val backgroundUrl = this.backgroundUrl
  // The background style uses the same ordinal lookup, defaulting to GRADIENT when the value is
  // null or out of range.
  val styleIndex =
      this.backgroundStyle ?: AdvertisementBackgroundStyle.GRADIENT.ordinal
  val style = AdvertisementBackgroundStyle.values()
      .let { values -> values.getOrNull(styleIndex) ?: AdvertisementBackgroundStyle.GRADIENT }
  val primaryColor = this.backgroundColor
  val secondaryColor = this.secondaryColor

  return Advertisement2.Advertisement2Impl(
      id,
      serverId,
      eventId,
      locale,
      imageUrl,
      startDate,
      endDate,
      subtitle,
      title,
      isVisible,
      textColor,
      tapAction,
      actionUrl,
      backgroundUrl,
      style,
      primaryColor,
      secondaryColor
  )
}

/**
 * The list index is stored with each location id so the order of locations is kept. An empty
 * locationIds list gives an empty result, not null.
 */
fun Advertisement.toLocationRelationDbEntities(
    eventId: Long
): List<AdvertisementLocation>? {
  val advertisementId = this.serverId ?: return null
  return this.locationIds.mapIndexed { index, id ->
    AdvertisementLocation.AdvertisementLocationImpl(
        eventId,
        advertisementId,
        id,
        index
    )
  }
}

/**
 * Advertisements without a serverId add no rows, and the per-advertisement lists are merged into
 * one flat list.
 */
fun Collection<Advertisement>.toLocationRelationsDbEntities(
    eventId: Long
): List<AdvertisementLocation> =
    mapNotNull { advertisement ->
      advertisement.toLocationRelationDbEntities(eventId)
    }.flatten()

/**
 * Unlike the location relations, this never returns an empty list for an advertisement that has a
 * serverId.
 */
fun Advertisement.toGroupRelationDbEntities(
    eventId: Long
): List<AdvertisementGroup>? {
  val advertisementId = this.serverId ?: return null
  val groupRelations = this.groupIds.map { id ->
    AdvertisementGroup.AdvertisementGroupImpl(
        eventId,
        advertisementId,
        id
    )
  }

  return groupRelations.ifEmpty {
    listOf(
        // Without group ids a single relation with group id 0 is stored
        AdvertisementGroup.AdvertisementGroupImpl(
            eventId,
            advertisementId,
            0
        )
    )
  }
}

/**
 * Advertisements lacking a required field are skipped without error, so the result can be shorter
 * than the input.
 */
fun Collection<Advertisement>.asDbEntities(
    eventId: Long,
    locale: String
): List<Advertisement2> = mapNotNull { advertisement ->
  advertisement.toDbEntity(
      eventId,
      locale
  )
}

fun Collection<Advertisement>.toGroupRelationsDbEntities(
    eventId: Long
): List<AdvertisementGroup> =
    mapNotNull { advertisement ->
      advertisement.toGroupRelationDbEntities(
          eventId
      )
    }.flatten()
