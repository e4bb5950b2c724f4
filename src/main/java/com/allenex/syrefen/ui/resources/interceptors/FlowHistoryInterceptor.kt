package com.allenex.syrefen.ui.resources.interceptors

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.minyushov.inflater.ContextWrapper

/**
 * The first link of the activity's inflation chain; it creates no view itself, so every tag goes
 * on to the next interceptor.
 */
class FlowHistoryInterceptor : ContextWrapper.InflationInterceptor {

    override fun onCreateView(context: Context, parent: View?, name: String, attrs: AttributeSet?): View? = null
}
