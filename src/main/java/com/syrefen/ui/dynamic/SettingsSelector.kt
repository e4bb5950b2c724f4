/*
 * Maps each event to its settings stream, used with switchMap so only the latest event's settings
 * are followed.
 */
package com.syrefen.ui.dynamic

import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.services.event.Event
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal object SettingsSelector: Function<Event, ObservableSource<out EventSettings>> {
  override fun apply(t: Event): ObservableSource<out EventSettings> = t.getSettings()
}
