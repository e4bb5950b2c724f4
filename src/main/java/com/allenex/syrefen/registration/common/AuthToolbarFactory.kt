package com.allenex.syrefen.registration.common

import android.content.Context
import com.allenex.syrefen.ui.registration.CommonRegistrationRouter
import flow.Flow

/** The toolbar of an auth screen: back goes one screen back; the onboarding sign-in may be skipped, leaving the auth flow. */
class AuthToolbarFactory {

    fun createToolbar(context: Context, info: AuthInfo) =
        ToolbarPresenter(info.isOnboarding, { AuthRouterAdapter(info.source, CommonRegistrationRouter(context, info)).onSkipped() }) { Flow.get(context).goBack() }
}
