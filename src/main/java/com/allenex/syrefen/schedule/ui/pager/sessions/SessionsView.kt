/*
 * Display operations for the sessions screen: loading, content, empty and error states, pickers,
 * and the day and location lists.
 */
package com.allenex.syrefen.schedule.ui.pager.sessions

interface SessionsView {
	fun showLoading()

	fun hideLoading()

	fun showSessions(sessions: SessionsData)

	fun showEmpty()

	fun showError()

	fun showCalendar()

	fun showLocationPicker()

	fun showDayPicker()

	fun setDays(days: List<DayItem>)

	fun setLocations(locations: List<LocationItem>)
}
