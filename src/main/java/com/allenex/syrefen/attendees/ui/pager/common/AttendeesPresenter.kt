/*
 * Presenter contract for the attendee list. attachView and detachView bracket a view's attachment,
 * and the other calls pass on lifecycle events and user actions.
 */
package com.allenex.syrefen.attendees.ui.pager.common

import com.allenex.syrefen.attendees.data.AttendeeItem

interface AttendeesPresenter {

    val screenName: String

    fun attachView(view: AttendeesPagerView)

    fun detachView()

    fun onViewAppeared()

    fun onViewDestroyed()

    fun onAlertConfirmed()

    fun onAttendeeClicked(attendee: AttendeeItem)

    fun onAttendeeStatusChanged(attendee: AttendeeItem, isFavorite: Boolean)
}
