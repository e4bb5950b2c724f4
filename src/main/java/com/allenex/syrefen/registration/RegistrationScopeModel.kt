package com.allenex.syrefen.registration

import com.allenex.syrefen.api.content.entities.ProfileComponent.ConfirmationType
import com.allenex.syrefen.api.mobile.entities.PinInfo
import com.allenex.syrefen.registration.common.AuthIdentity

/**
 * What the registration screens share while they are in the history: whom the PIN was asked for,
 * where it was sent, and how long it is.
 */
class RegistrationScopeModel {
    var identity: AuthIdentity? = null
    var confirmationType: ConfirmationType? = null
    var contact: String? = null
    var pinInfo: PinInfo? = null
}
