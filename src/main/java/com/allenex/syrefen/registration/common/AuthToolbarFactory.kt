package com.allenex.syrefen.registration.common

import android.content.Context
import flow.Flow

/** The toolbar of an auth screen: back goes one screen back; the onboarding sign-in may be skipped. */
class AuthToolbarFactory {

    fun createToolbar(context: Context, info: AuthInfo) = ToolbarPresenter(info.isOnboarding) { Flow.get(context).goBack() }
}
