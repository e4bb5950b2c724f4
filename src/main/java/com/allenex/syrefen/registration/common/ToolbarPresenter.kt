package com.allenex.syrefen.registration.common

/** What the auth toolbar offers: back through [onBack], and the skip item when [skippable] ([onSkip]). */
class ToolbarPresenter(val skippable: Boolean, private val onSkip: () -> Unit = {}, private val onBack: () -> Unit) {

    fun onNavigationClick() = onBack()

    fun onSkipClick() = onSkip()
}
