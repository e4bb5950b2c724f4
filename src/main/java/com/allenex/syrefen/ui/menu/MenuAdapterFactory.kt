/*
 * Builds a MenuAdapter over the given data source. It registers each module in array order, then
 * attaches the data source and returns the adapter.
 */
package com.allenex.syrefen.ui.menu

import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.DiffDataSource
import com.minyushov.adapter.ModularItem

object MenuAdapterFactory {

    fun createAdapter(dataSource: DiffDataSource<ModularItem>, modules: Array<AdapterModule<*, *>>): MenuAdapter {

        val adapter = MenuAdapter(dataSource)

        for (module in modules) {
            adapter.registerModule(module)
        }

        adapter.setDataSource(dataSource)
        return adapter
    }
}
