/*
 * Binds paged AttendeeItem rows to AttendeeItemView cells and acts as a SectionIndexer by
 * delegating to an injected indexer. DiffUtil reports what changed as an Int bit set, and the
 * payload bind updates only those parts of the cell. A full bind sets every field and installs the
 * click and favorite listeners. Recycled cells and unloaded positions are reset to a blank,
 * unauthorized state.
 */
package com.allenex.syrefen.attendees.list

import android.view.ViewGroup
import android.widget.SectionIndexer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.attendees.data.AttendeeItem
import com.allenex.syrefen.ui.common.widget.AttendeeItemView

class AttendeesAdapter(
  private val onClick: (AttendeeItem) -> Unit,
  private val onCheck: (AttendeeItem, Boolean) -> Unit
) : AttendeeListAdapter(diffCallback), SectionIndexer {

  /**
   * Payload flags are distinct powers of two, so several can be OR-ed into one Int.
   */
  companion object {
    private const val NAME_PAYLOAD = 1
    private const val PHOTO_PAYLOAD = 2
    private const val AUTHORIZED_PAYLOAD = 4
    private const val FAVORITE_PAYLOAD = 8

    /**
     * Two items count as the same row when eventId and attendeeId match, and as unchanged when
     * data class equality holds; otherwise a payload is computed.
     */
    private val diffCallback = object : DiffUtil.ItemCallback<AttendeeItem>() {
      override fun areContentsTheSame(old: AttendeeItem, new: AttendeeItem): Boolean =
        old == new

      override fun areItemsTheSame(old: AttendeeItem, new: AttendeeItem): Boolean =
        old.eventId == new.eventId
            && old.attendeeId == new.attendeeId

      // Bit flags of the item parts that changed
      override fun getChangePayload(old: AttendeeItem, new: AttendeeItem): Any? =
        (if (old.firstName == new.firstName
            && old.lastName == new.lastName
            && old.company == new.company
            && old.position == new.position
            && old.meetingStatus == new.meetingStatus
        ) 0 else NAME_PAYLOAD)
          .or(if (old.photo != new.photo) PHOTO_PAYLOAD else 0)
          .or(if (old.isAuthorized != new.isAuthorized) AUTHORIZED_PAYLOAD else 0)
          .or(if (old.isFavorite != new.isFavorite) FAVORITE_PAYLOAD else 0)
    }
  }

  /**
   * Stays null until setSectionIndexer is called; meanwhile the section methods return 0 or an
   * empty array.
   */
  private var sectionIndexer: SectionIndexer? = null

  override fun setSectionIndexer(indexer: SectionIndexer) {
    sectionIndexer = indexer
  }

  /**
   * Clears the recycled cell so a reused view does not keep the previous attendee's text,
   * authorized state or alpha.
   */
  override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    (holder.itemView as? AttendeeItemView)?.also {
      it.reset()
      it.setAuthorized(false)
      it.resetAlpha()
    }
  }

  override fun getPositionForSection(sectionIndex: Int): Int =
    sectionIndexer?.getPositionForSection(sectionIndex) ?: 0

  /**
   * For example, if position 10 throws, the section of position 9 is returned instead.
   */
  override fun getSectionForPosition(position: Int): Int =
    try {
      sectionIndexer?.getSectionForPosition(position) ?: 0
    } catch (e: IndexOutOfBoundsException) {
      // Fall back to the section of the preceding position
      sectionIndexer?.getSectionForPosition(position - 1) ?: 0
    }

  override fun getSections(): Array<Any> =
    sectionIndexer?.sections ?: arrayOf()

  /**
   * Payloads are empty when DiffUtil sent none, and then the full bind runs; otherwise only the
   * flagged parts are rebound.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int, payloads: MutableList<Any>) {
    if (payloads.isEmpty()) {
      onBindViewHolder(holder, i)
    } else {
      (holder.itemView as? AttendeeItemView)?.also { view ->
        val attendee = getItem(i)

        // getItem returns null for a position whose data is not loaded yet, so the cell is blanked
        // as in onViewRecycled.
        if (attendee == null) {
          view.reset()
          view.setAuthorized(false)
          view.resetAlpha()
        } else {
          // Several payloads can arrive for one bind, and each is applied in turn.
          payloads.forEach { payload ->
            val payloadId = payload as? Int

            // Payloads that are not Int are skipped.
            if (payloadId != null) {
              // For example, payload 9 (NAME 1 OR FAVORITE 8) rebinds the text and favorite state
              // and leaves photo and authorization untouched.
              if (payloadId and NAME_PAYLOAD == NAME_PAYLOAD) {
                view.bind(
                  attendee.firstName,
                  attendee.lastName,
                  attendee.company,
                  attendee.position,
                  attendee.meetingStatus?.meetingStatus
                )
              }

              if (payloadId and PHOTO_PAYLOAD == PHOTO_PAYLOAD) {
                view.setPhoto(attendee.photo)
              }

              if (payloadId and AUTHORIZED_PAYLOAD == AUTHORIZED_PAYLOAD) {
                view.setAuthorized(attendee.isAuthorized)
              }

              if (payloadId and FAVORITE_PAYLOAD == FAVORITE_PAYLOAD) {
                view.setFavorite(attendee.isFavorite)
              }
            }
          }

          // Fades the cell in after every partial update of a loaded item.
          view.fadeIn()
        }
      }
    }
  }

  /**
   * New cells start with their alpha reset, so fadeIn in a bind has a known start state.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view = AttendeeItemView(parent.context)

    view.resetAlpha()

    return g.view.holder.ViewHolder(view)
  }

  /**
   * A full bind sets every field and installs listeners that capture this position's attendee.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    (holder.itemView as? AttendeeItemView)?.also { view ->
      val attendee = getItem(position)

      // Position not loaded yet: the cell is blanked and no listeners are set.
      if (attendee == null) {
        view.reset()
        view.setAuthorized(false)
        view.resetAlpha()
      } else {
        view.bind(
          attendee.firstName,
          attendee.lastName,
          attendee.company,
          attendee.position,
          attendee.meetingStatus?.meetingStatus
        )
        view.setPhoto(attendee.photo)
        view.setAuthorized(attendee.isAuthorized)
        view.setFavorite(attendee.isFavorite)
        view.fadeIn()

        // Clicks pass the bound attendee; favorite toggles pass it with the new checked state.
        view.setOnClickListener { onClick(attendee) }
        view.setOnFavoriteChangedListener { _, isChecked ->
          onCheck(attendee, isChecked)
        }
      }
    }
  }
}
