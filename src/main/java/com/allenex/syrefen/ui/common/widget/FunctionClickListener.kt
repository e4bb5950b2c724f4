package com.allenex.syrefen.ui.common.widget

import android.view.View

/**
 * Delegates an [onClick] event to [function]
 *
 * @param function a function that receives an on click event and can process it
 */
internal class FunctionClickListener(
    private val function: (View?) -> Unit
) : View.OnClickListener {
    /**
     * The view is passed on as received, possibly null.
     */
    override fun onClick(v: View?) = function(v)
}
