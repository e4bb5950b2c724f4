/*
 * Pager model that also provides the AttendeeRole that AttendeesModel declares.
 */
package com.allenex.syrefen.attendees.list

import com.syrefen.pager.PagerModel
import com.allenex.syrefen.attendees.data.AttendeeRole

class AttendeesTabModel(
  pagerId: Long,
  componentId: String,
  override val role: AttendeeRole
) : PagerModel(pagerId, componentId), AttendeesModel
