/*
 * Lets a list of inflation interceptors act as one interceptor.
 */
package com.allenex.syrefen.ui.resources.interceptors

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.minyushov.inflater.ContextWrapper

/**
 * Asks the interceptors in order; the first view created wins.
 */
class FlowInterceptorChain(private val interceptors: List<ContextWrapper.InflationInterceptor>) :
    ContextWrapper.InflationInterceptor {

    /**
     * The lazy sequence stops at the first non-null view, so later interceptors are not asked; an
     * empty list gives null.
     */
    override fun onCreateView(context: Context, parent: View?, name: String, attrs: AttributeSet?): View? =
        interceptors.asSequence().mapNotNull { it.onCreateView(context, parent, name, attrs) }.firstOrNull()
}
