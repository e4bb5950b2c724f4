package com.allenex.syrefen.ui.menu

import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.f_2
import com.minyushov.adapter.g_2

object MenuAdapterFactory {

    /**
     * Modules are registered in array order, and the data source is handed to the adapter after
     * all of them.
     */
    fun createAdapter(dataSource: f_2.a<g_2>, modules: Array<AdapterModule<*, *>>): MenuAdapter {

        val adapter = MenuAdapter(dataSource)

        for (module in modules) {
            adapter.a(module)
        }

        adapter.a(dataSource)
        return adapter
    }
}
