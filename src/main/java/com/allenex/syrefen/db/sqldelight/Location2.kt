package com.allenex.syrefen.db.sqldelight

/** A location row of one event and content locale; [id] is its [entityId]. */
interface Location2 {
  val id: String
  val serverId: Long
  val eventId: Long
  val contentLocale: String
  val name: String
  val sortOrder: Int?
  val groupId: Long?
  val parentId: Long?
  val capacity: Int?
  /** The global or indoor map pin that marks this location. */
  val pinId: Long?

  data class Location2Impl(
      override val id: String,
      override val serverId: Long,
      override val eventId: Long,
      override val contentLocale: String,
      override val name: String,
      override val sortOrder: Int?,
      override val groupId: Long?,
      override val parentId: Long?,
      override val capacity: Int?,
      override val pinId: Long?
  ) : Location2
}

/** Links a pin to the indoor map of an event it lies on. */
interface IndoorMapLink {
  val eventId: Long
  val mapId: Long
  val pinId: Long

  data class IndoorMapLinkImpl(override val eventId: Long, override val mapId: Long, override val pinId: Long) : IndoorMapLink
}
