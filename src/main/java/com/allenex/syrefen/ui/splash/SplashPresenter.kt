/*
 * Waits 1.5 seconds after attach, resolves the start action on the io scheduler, then routes on
 * the main thread. Detach drops the view and clears pending subscriptions. Any error from
 * resolving or authorizing logs a warning and falls back to the events screen.
 */
package com.allenex.syrefen.ui.splash

import com.allenex.syrefen.logging.Log
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SplashPresenter(
    private val model: SplashModelContract,
    private val router: SplashRouter
) : SplashPresenterContract {

  private var view: SplashView? = null
  private val disposables: CompositeDisposable = CompositeDisposable()

  override fun attach(view: SplashView) {
    this.view = view
    // andThen subscribes to resolveStartAction only after the timer completes, so the splash shows
    // for at least 1500 ms before the model does any work.
    val action = Single.just(1)
        .delay(1500, TimeUnit.MILLISECONDS)
        .ignoreElement()
        .andThen(
            model.resolveStartAction()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        )
        .observeOn(AndroidSchedulers.mainThread()).subscribe(
            { onActionReceived(it) },
            { onError(it) }
        )
    disposables.add(action)
  }

  override fun detach() {
    view = null
    // clear cancels both the startup chain and any running authorization but leaves the container
    // usable for a later attach.
    disposables.clear()
  }

  private fun onActionReceived(action: Splash.Action) {
    // After a legacy database was deleted, navigation waits for the view. If the view is already
    // detached, view is null and no navigation happens.
    if (action.hasOldDatabase) {
      view?.runOnReady { navigateTo(action.route) }
    } else {
      navigateTo(action.route)
    }
  }

  private fun navigateTo(route: Splash.Action.Route) = when (route) {
    Splash.Action.Route.POLICY -> router.openPrivacyPolicy()
    Splash.Action.Route.EVENTS -> router.openEvents()
    Splash.Action.Route.MENU -> router.openMenu()
    // Registration has no router method. The authorization is kept in disposables so that detach
    // cancels it.
    Splash.Action.Route.REGISTRATION ->
      disposables.add(model
                        .authorize()
                        .subscribe({ }, { onError(it) })
      )
  }

  private fun onError(e: Throwable?) {
    Log.warn("Splash", "Unable to open current event", e)
    router.openEvents()
  }
}
