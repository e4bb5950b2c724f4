package com.allenex.syrefen.registration.requestpin

/** What [RequestPinModel.validateContact] says of a typed e-mail or phone number. */
enum class ContactValidationResult { VALID, EMPTY, INVALID }
