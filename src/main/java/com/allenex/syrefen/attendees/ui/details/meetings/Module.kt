/*
 * Abstract adapter module for meetings awaiting confirmation. Each row shows the subject, date and
 * location and has an options menu whose chat and cancel choices call the subclass's openChat and
 * cancelMeeting. Clicking a row opens that row's menu through the given RecyclerView.
 */
package com.allenex.syrefen.attendees.ui.details.meetings

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.minyushov.adapter.AdapterModule
import com.allenex.syrefen.ui.common.options.DefaultOptionsMenuPresenter
import com.allenex.syrefen.ui.common.options.MenuOption
import com.allenex.syrefen.ui.common.options.OptionsMenuModel
import g.view.holder.ViewHolder

abstract class Module(recyclerView: RecyclerView) :
    AdapterModule<ViewHolder<AttendeeMeetingItemView>, AttendeeMeetingItemWaitConfirmation>({ _, position ->
        // A click on an item opens its options menu
        recyclerView.findViewHolderForAdapterPosition(position)?.let {
            // If no holder is laid out at that position, or its view is another type, the click
            // does nothing.
            val attendeeItemView = it.itemView as? AttendeeMeetingItemView
            attendeeItemView?.optionsMenuPresenter?.showMenu()
        }
    }) {

    // Read on every bind, so binding before it is assigned throws
    // UninitializedPropertyAccessException.
    lateinit var optionsMenuModel: OptionsMenuModel

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<AttendeeMeetingItemView> =
        ViewHolder(AttendeeMeetingItemView(parent.context))

    override fun onBindViewHolder(holder: ViewHolder<AttendeeMeetingItemView>, item: AttendeeMeetingItemWaitConfirmation) {
        val view = holder.view
        view.setSubject(item.subject)
        view.setDate(item.date)
        view.setLocation(item.location)

        // A new presenter is made on each bind, capturing this item and replacing the one a
        // recycled view held for its earlier item.
        view.optionsMenuPresenter = object : DefaultOptionsMenuPresenter(optionsMenuModel) {
            override fun onOptionSelected(option: MenuOption) =
                when (option.getId()) {
                    AttendeeOption.CHAT_MESSAGE.getId() -> openChat(item)
                    AttendeeOption.CANCEL_MEETING.getId() -> cancelMeeting(item)
                    else -> Unit
                }
        }
    }

    override fun areItemsTheSame(oldItem: AttendeeMeetingItemWaitConfirmation, newItem: AttendeeMeetingItemWaitConfirmation): Boolean =
        oldItem == newItem

    override fun areContentsTheSame(oldItem: AttendeeMeetingItemWaitConfirmation, newItem: AttendeeMeetingItemWaitConfirmation): Boolean =
        oldItem.id == newItem.id

    abstract fun openChat(item: AttendeeMeetingItemWaitConfirmation)
    abstract fun cancelMeeting(item: AttendeeMeetingItemWaitConfirmation)
}
