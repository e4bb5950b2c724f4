package com.allenex.syrefen.attendees.list

import com.allenex.syrefen.attendees.data.AttendeeRole
import com.syrefen.pager.PagerDependencies

/** What the attendee pager knows: the pager's own dependencies and the role whose people it lists. */
interface AttendeesModel : PagerDependencies {
  val role: AttendeeRole
}
