package com.allenex.syrefen.auth.service

import io.reactivex.Completable

/** The screen or flow a sign-in starts from: it opens the auth flow and says where it leads back. */
interface AuthHost {

    /** Shows the first screen of the auth flow. */
    fun openAuth(): Completable
}
