package com.allenex.syrefen.ui.registration.navigation

import android.content.Context
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.services.event.EventService

/** The host of the sign-in that the profile of the open event ([events]) asks for. */
class EventRegistrationKey(context: Context, @Suppress("UNUSED_PARAMETER") events: EventService) :
        RegistrationContext(context, AuthSource.PROFILE)
