package com.syrefen.ui.dynamic

import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.services.event.ActiveEvent
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Maps the active event to its settings stream for switchMap.
 */
internal object SettingsSelector: Function<ActiveEvent, ObservableSource<out EventSettings>> {
  override fun apply(t: ActiveEvent): ObservableSource<out EventSettings> = t.settings
}
