/*
 * Supplies the meetings tab of the networking section. The meetings list view comes from a
 * Koin-injected factory, and the tab title follows the current event. The view gets a navigator
 * bound to the creating context and an auth navigator whose registration key is tagged with the
 * MEETINGS source.
 */
package com.allenex.syrefen.ui.networking.meetings

import android.content.Context
import android.view.View
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.auth.service.AuthNavigatorFactory
import com.allenex.syrefen.meetings.ui.list.Meetings
import com.allenex.syrefen.ui.networking.NetworkingTab
import com.allenex.syrefen.ui.registration.navigation.AuthRegistrationKey
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject

class NetworkingMeetingsTab(eventId: Long) : NetworkingTab(eventId, NetworkingTab.Type.MEETINGS), KoinComponent {

    private val viewFactory: Meetings.ViewFactory by inject()
    private val authFactory: AuthNavigatorFactory by inject()

    override fun createView(context: Context): View {
        val navigator = MeetingsNavigatorImpl(context)
        val authNavigator = authFactory.create(AuthRegistrationKey(context, AuthSource.MEETINGS))

        return viewFactory.create(context, eventId, navigator, authNavigator)
    }

    /**
     * Each call builds a new provider, and get() resolves its EventService argument from Koin.
     */
    override fun getTitle(context: Context): MeetingsTitleProvider =
        MeetingsTitleProvider(context, get())

}
