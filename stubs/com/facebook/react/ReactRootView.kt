// Stand-in for React Native's root view (the React Native engine is not rebuilt): instead of running
// the module's script it shows the module's name and the properties it was started with, and a
// close action that asks the host to close the screen, as the modules do.
package com.facebook.react

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

class ReactRootView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    /** Starts module [moduleName] with [initialProperties]; the module's close request runs [close]. */
    fun startReactApplication(moduleName: String, initialProperties: Bundle?, close: () -> Unit) {
        removeAllViews()
        addView(TextView(context).apply { text = moduleName })
        initialProperties?.keySet()?.sorted()?.forEach { key ->
            addView(TextView(context).apply { text = "$key: ${initialProperties.get(key)}" })
        }
        addView(Button(context).apply {
            text = "Close"
            setOnClickListener { close() }
        })
    }
}
