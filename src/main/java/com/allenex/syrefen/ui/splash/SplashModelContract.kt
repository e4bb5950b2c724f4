/*
 * Model operations the splash presenter needs: authorizing and resolving startup.
 */
package com.allenex.syrefen.ui.splash

import io.reactivex.Completable
import io.reactivex.Single

interface SplashModelContract {

  fun authorize(): Completable

  fun resolveStartAction(): Single<Splash.Action>
}
