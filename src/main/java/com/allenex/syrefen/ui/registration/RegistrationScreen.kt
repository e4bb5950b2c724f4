package com.allenex.syrefen.ui.registration

import com.allenex.syrefen.registration.RegistrationScopeModel
import flow.FlowModelScope

/** What the registration screens share while one of them is in the history ("registration-scope"). */
class RegistrationScreen : FlowModelScope() {
    override fun createModel(): Any = RegistrationScopeModel()
}

/** The request-PIN key's name for the same scope. */
typealias RegistrationScope = RegistrationScreen
