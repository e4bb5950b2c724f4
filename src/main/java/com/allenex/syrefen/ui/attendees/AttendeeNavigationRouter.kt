package com.allenex.syrefen.ui.attendees

import android.content.Context
import com.allenex.syrefen.ui.base.BaseLocationScreen
import com.syrefen.pager.PagerRouter

/** The attendee details' own navigation: back closes the screen. */
class AttendeeNavigationRouter(context: Context) : BaseLocationScreen(context), PagerRouter
