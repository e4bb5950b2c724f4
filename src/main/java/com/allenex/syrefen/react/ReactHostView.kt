package com.allenex.syrefen.react

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import com.allenex.forumrg.mvproduction.R
import com.allenex.syrefen.ui.common.widget.Toolbar
import com.facebook.react.ReactRootView

/**
 * The screen of a React Native module: the component's title over the engine's root view, which
 * runs the module with the component's properties; the module closes the screen through [screen].
 */
@SuppressLint("ViewConstructor")
class ReactHostView(context: Context, component: ReactComponent, screen: ReactScreen) : LinearLayout(context) {

    init {
        orientation = VERTICAL
        inflate(context, R.layout.v_react, this)
        findViewById<Toolbar>(R.id.react_toolbar).title = component.title
        findViewById<ReactRootView>(R.id.react_root).startReactApplication(component.componentName,
                bundleOf(*component.types.toList().toTypedArray())) { screen.close() }
    }
}
