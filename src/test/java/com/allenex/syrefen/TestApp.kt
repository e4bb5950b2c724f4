package com.allenex.syrefen

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.allenex.syrefen.logging.Log
import com.allenex.syrefen.services.app.AppStateService
import com.squareup.picasso.Picasso
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import java.lang.reflect.Method

/**
 * Robolectric's test application for [App] (found by its name). Robolectric makes a new App for
 * each test in one process, so after each test this undoes what the App's start left there: the
 * app-state observer, the log listeners, the crash handler, the Picasso singleton and the Koin container.
 */
class TestApp : App(), org.robolectric.TestLifecycleApplication {
    private val crashHandler = Thread.getDefaultUncaughtExceptionHandler()

    override fun beforeTest(method: Method) = Unit

    override fun prepareTest(test: Any) = Unit

    override fun afterTest(method: Method) {
        GlobalContext.getOrNull()?.koin?.getOrNull<AppStateService>()
                ?.let { ProcessLifecycleOwner.get().lifecycle.removeObserver(it as LifecycleObserver) }
        (Log::class.java.getDeclaredField("listeners").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        stopKoin()
    }
}
