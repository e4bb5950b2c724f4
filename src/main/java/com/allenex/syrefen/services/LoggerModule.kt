/*
 * Registers a Koin module that builds one file-based log listener and exposes it in the app's list
 * of log listeners, where it sits at index 1.
 */
package com.allenex.syrefen.services

import com.allenex.syrefen.BuildConfig
import com.allenex.syrefen.logging.LogListener
import com.allenex.syrefen.logging.file.FileLogListener
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import java.io.File

val koinLoggerModule: Module = module {
    single {
        FileLogListener(
            FileLogListener.Config(
                appName = "syrefen",
                logRoot = { androidContext().externalCacheDir?.let { File(it, "logs") } },
                release = BuildConfig.BUILD_TYPE == "release"
            )
        )
    }

    single<List<LogListener?>> { listOf(null, get<FileLogListener>()) }
}
