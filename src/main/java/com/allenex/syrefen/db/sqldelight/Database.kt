package com.allenex.syrefen.db.sqldelight

import com.allenex.syrefen.Color
import com.allenex.syrefen.db.sqldelight.coredb.CoreDatabase
import com.squareup.sqldelight.ColumnAdapter
import com.squareup.sqldelight.EnumColumnAdapter
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver
import java.util.Date

/**
 * The app's core database: one query object per table, all on one driver.
 */
interface Database : Transacter {
  val advertisementQueries: AdvertisementQueries
  val advertisementLocationQueries: AdvertisementLocationQueries
  val attendeeQueries: AttendeeQueries
  val eventsQueries: EventPublicIdQueries
  val globalMapQueries: GlobalMapQueries
  val globalMapPinQueries: GlobalMapPinQueries
  val indoorMapQueries: IndoorMapQueries
  val indoorMapInfoQueries: IndoorMapInfoQueries
  val indoorMapPinQueries: IndoorMapPinQueries
  val locationQueries: LocationQueries
  val sessionQueries: SessionQueries
  val sessionListQueries: SessionListQueries
}

/**
 * Builds the core database with its column adapters; [schema] creates the tables.
 */
object DatabaseHolder {
  fun schema(): SqlDriver.Schema = CoreDatabase.Schema

  fun create(driver: SqlDriver): Database = CoreDatabase(
      driver,
      Advertisement2.Adapter(DateColumnAdapter, DateColumnAdapter, ColorColumnAdapter,
          EnumColumnAdapter<AdvertisementBackgroundStyle>(),
          EnumColumnAdapter<AdvertisementOnTapAction>(), ColorColumnAdapter, ColorColumnAdapter),
      GlobalMapPin2.Adapter(ColorColumnAdapter),
      IndoorMapPin2.IndoorMapPinAdapters(ColorColumnAdapter),
      Session.Adapter(DateColumnAdapter, DateColumnAdapter, IntColumnAdapter, IntColumnAdapter,
          EnumColumnAdapter<SessionStyle>(), BooleanColumnAdapter),
      FavoriteType.Adapter(EnumColumnAdapter<FavoriteType>()),
      Attendee2.Adapter(EnumColumnAdapter<AttendeeRole>())
  )
}

/**
 * Id of a row kept per server id, event and content locale, so each locale has its own row.
 */
fun entityId(serverId: Long, eventId: Long, locale: String): String = "$eventId:$locale:$serverId"

/** A date as its epoch milliseconds. */
private object DateColumnAdapter : ColumnAdapter<Date, Long> {
  override fun decode(databaseValue: Long) = Date(databaseValue)
  override fun encode(value: Date) = value.time
}

/** A colour as its ARGB value. */
private object ColorColumnAdapter : ColumnAdapter<Color, Long> {
  override fun decode(databaseValue: Long) = Color(databaseValue.toInt())
  override fun encode(value: Color) = value.value.toLong()
}

private object IntColumnAdapter : ColumnAdapter<Int, Long> {
  override fun decode(databaseValue: Long) = databaseValue.toInt()
  override fun encode(value: Int) = value.toLong()
}

private object BooleanColumnAdapter : ColumnAdapter<Boolean, Long> {
  override fun decode(databaseValue: Long) = databaseValue != 0L
  override fun encode(value: Boolean) = if (value) 1L else 0L
}
