/*
 * Pairs each badge in a combineLatest output array with the component at the same index, so both
 * must share one order; a non-Badge element fails the cast.
 */
package com.allenex.syrefen.ui.menu

import com.allenex.syrefen.services.badge.Badge
import com.allenex.syrefen.services.event.EventComponent
import io.reactivex.functions.Function

internal class BadgesZipper(private val components: List<EventComponent<*>>) : Function<Array<Any>, List<MenuModel.EventComponentData>> {
    override fun apply(output: Array<Any>): List<MenuModel.EventComponentData> {
        return output.mapIndexed { index, badge ->
            MenuModel.EventComponentData(components[index], badge as Badge<*>)
        }
    }
}
