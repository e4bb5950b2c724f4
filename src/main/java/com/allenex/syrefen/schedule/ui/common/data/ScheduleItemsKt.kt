/*
 * Turns schedule content records into the list items the schedule screen binds, picking the item
 * class from the record's subclass and style. toScheduleItems maps each record through
 * toScheduleItem in order, so the output keeps the input's size and order. The private builders
 * then copy fields into the chosen item class.
 */
package com.allenex.syrefen.schedule.ui.common.data

import android.text.TextUtils
import com.allenex.syrefen.db.sqldelight.SessionStyle
import com.allenex.syrefen.db.sqldelight.Tag
import com.allenex.syrefen.schedule.data.ScheduleContent

fun List<ScheduleContent>.toScheduleItems(
    locationMode: LocationMode,
    otherUsersCount: Long,
    tagsFilter: (Tag) -> Boolean
): List<ScheduleItem> = map {
        it.toScheduleItem(locationMode, otherUsersCount, tagsFilter)
    }

private fun ScheduleContent.toScheduleItem(
    locationMode: LocationMode,
    otherUsersCount: Long,
    tagsFilter: (Tag) -> Boolean
): ScheduleItem = when (this) {
    is ScheduleContent.StyledSessionContent -> {
        // EVENT and FILLER get fixed item classes, and any other style becomes a tagged item.
        // Track names are kept only when tracks exist, the location mode is SINGLE and
        // otherUsersCount is above 1, so a count of 1 yields an empty track list.
        when (style) {
            SessionStyle.EVENT -> toEventItem()
            SessionStyle.FILLER -> toFillerItem()
            else -> toFilteredEventItem(
                hasTags = tracks.isNotEmpty()
                        && locationMode == LocationMode.SINGLE && otherUsersCount > 1,
                tagsFilter = tagsFilter
            )
        }
    }
    is ScheduleContent.SessionContent -> {
        // TextUtils.isEmpty treats null and "" alike, so a null or blank room counts as absent. A
        // title counts only when hasDetails is set; e.g. room "" with title "Lunch" and hasDetails
        // false gives the plain item.
        val hasRoom = !TextUtils.isEmpty(room)
        val hasTitle = hasDetails && !TextUtils.isEmpty(title)
        if (hasRoom || hasTitle) {
            toDetailedSessionItem()
        } else {
            toSessionItem()
        }
    }
    else -> throw IllegalArgumentException("Unknown ScheduleContent subclass")
}

/**
 * Plain and detailed items take the same fields, so only the room and title check in
 * toScheduleItem decides which class is built. A null type, subType or users passes on null
 * instead of its value.
 */
private fun ScheduleContent.SessionContent.toSessionItem() = ScheduleItem.SessionItem.PlainSessionItem(
    id = id,
    timeFrom = timeFrom,
    title = title,
    layout = layout,
    ratingStyle = ratingStyle,
    status = status,
    favorite = favorite,
    private = private,
    type = type?.value,
    subType = subType?.value,
    parents = parents,
    users = users?.value,
    hasDetails = hasDetails,
    room = room
)

private fun ScheduleContent.SessionContent.toDetailedSessionItem() = ScheduleItem.SessionItem.DetailedSessionItem(
    id = id,
    timeFrom = timeFrom,
    title = title,
    layout = layout,
    ratingStyle = ratingStyle,
    status = status,
    favorite = favorite,
    private = private,
    type = type?.value,
    subType = subType?.value,
    parents = parents,
    users = users?.value,
    hasDetails = hasDetails,
    room = room
)

private fun ScheduleContent.StyledSessionContent.toEventItem() = ScheduleItem.EventItem.PlainEventItem(
    id = id,
    timeFrom = timeFrom,
    title = title,
    layout = layout,
    eventStyle = eventStyle,
    timeTo = timeTo,
    color = color
)

private fun ScheduleContent.StyledSessionContent.toFillerItem() = ScheduleItem.EventItem.FillerEventItem(
    id = id,
    timeFrom = timeFrom,
    title = title,
    layout = layout,
    eventStyle = eventStyle,
    timeTo = timeTo,
    color = color
)

/**
 * Tags always go through tagsFilter, while tracks depend on the hasTags flag the caller computes.
 */
private fun ScheduleContent.StyledSessionContent.toFilteredEventItem(hasTags: Boolean, tagsFilter: (Tag) -> Boolean) =
    ScheduleItem.EventItem.TaggedEventItem(
        id = id,
        timeFrom = timeFrom,
        title = title,
        layout = layout,
        eventStyle = eventStyle,
        timeTo = timeTo,
        tracks = if (hasTags) tracks.map { it.name } else emptyList(),
        tagColor = tagColor,
        tags = tags.filter(tagsFilter)
    )
