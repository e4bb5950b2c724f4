package com.allenex.syrefen.db.sqldelight

import com.allenex.syrefen.Color
import com.squareup.sqldelight.ColumnAdapter
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import java.util.Date

/**
 * An advertisement row of one event and content locale; [getId] is its [entityId].
 */
interface Advertisement2 {
  fun getId(): String
  fun getServerId(): Long
  fun getEventId(): Long
  /** The background image url. */
  fun getType(): String?
  fun getTitle(): String?
  fun getStartDate(): Date
  fun getEndDate(): Date
  fun getImageUrl(): String
  /** The url the tap action opens. */
  fun getUrl(): String?
  fun isEnabled(): Boolean
  fun getBackgroundColor(): Color?
  fun getPlacement(): AdvertisementBackgroundStyle
  /** The subtitle. */
  fun getText(): String?
  fun getContentLocale(): String
  fun getAction(): AdvertisementOnTapAction
  fun getTextColor(): Color?
  /** The secondary colour. */
  fun getButtonColor(): Color?

  data class Advertisement2Impl(
      private val id: String,
      private val serverId: Long,
      private val eventId: Long,
      private val locale: String,
      private val imageUrl: String,
      private val startDate: Date,
      private val endDate: Date,
      private val subtitle: String?,
      private val title: String?,
      private val isVisible: Boolean,
      private val textColor: Color?,
      private val tapAction: AdvertisementOnTapAction,
      private val actionUrl: String?,
      private val backgroundUrl: String?,
      private val style: AdvertisementBackgroundStyle,
      private val primaryColor: Color?,
      private val secondaryColor: Color?
  ) : Advertisement2 {
    override fun getId() = id
    override fun getServerId() = serverId
    override fun getEventId() = eventId
    override fun getType() = backgroundUrl
    override fun getTitle() = title
    override fun getStartDate() = startDate
    override fun getEndDate() = endDate
    override fun getImageUrl() = imageUrl
    override fun getUrl() = actionUrl
    override fun isEnabled() = isVisible
    override fun getBackgroundColor() = primaryColor
    override fun getPlacement() = style
    override fun getText() = subtitle
    override fun getContentLocale() = locale
    override fun getAction() = tapAction
    override fun getTextColor() = textColor
    override fun getButtonColor() = secondaryColor
  }

  class Adapter(
      private val startDateAdapter: ColumnAdapter<Date, Long>,
      private val endDateAdapter: ColumnAdapter<Date, Long>,
      private val backgroundColorAdapter: ColumnAdapter<Color, Long>,
      private val placementAdapter: ColumnAdapter<AdvertisementBackgroundStyle, String>,
      private val actionAdapter: ColumnAdapter<AdvertisementOnTapAction, String>,
      private val textColorAdapter: ColumnAdapter<Color, Long>,
      private val buttonColorAdapter: ColumnAdapter<Color, Long>
  ) {
    fun getStartDateAdapter() = startDateAdapter
    fun getEndDateAdapter() = endDateAdapter
    fun getBackgroundColorAdapter() = backgroundColorAdapter
    fun getPlacementAdapter() = placementAdapter
    fun getActionAdapter() = actionAdapter
    fun getTextColorAdapter() = textColorAdapter
    fun getButtonColorAdapter() = buttonColorAdapter
  }
}

/** Indexed by the API's onTapAction number. */
enum class AdvertisementOnTapAction { DO_NOTHING, OPEN_URL }

/** Indexed by the API's backgroundStyle number. */
enum class AdvertisementBackgroundStyle { GRADIENT, IMAGE }

/** Puts one advertisement in a group of an event; group 0 holds ads sent without groups. */
interface AdvertisementGroup {
  val eventId: Long
  val advertisementId: Long
  val groupId: Long

  data class AdvertisementGroupImpl(
      override val eventId: Long,
      override val advertisementId: Long,
      override val groupId: Long
  ) : AdvertisementGroup
}

interface AdvertisementQueries : Transacter {
  /** The event's visible advertisements of this locale, by server id. Re-runs when advertisements change. */
  fun <T : Any> selectVisible(eventId: Long, locale: String,
      mapper: (serverId: Long, title: String?, text: String?, imageUrl: String, url: String?, startDate: Date) -> T): Query<T>

  fun insert(advertisement: Advertisement2)

  fun deleteAll(eventId: Long, locale: String)

  /** Deletes the event's advertisements of this locale whose server ids are not kept. */
  fun deleteAllExcept(eventId: Long, locale: String, advertisementsToKeep: Collection<Long>)
}
