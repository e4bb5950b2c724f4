package com.allenex.syrefen.logging.file

import com.allenex.syrefen.logging.LogListener
import com.allenex.syrefen.logging.collector.LogCollector
import com.allenex.syrefen.zip
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Appends every log line to "<appName>.log" under the log root; when that file passes
 * [MAX_FILE_SIZE] it becomes "<appName>.1.log" and a new one starts. A release build keeps info,
 * warnings and errors only.
 */
class FileLogListener(private val config: Config) : LogListener, LogCollector {

    class Config(
        val appName: String,
        /**
         * Asked on every write, so a root that is not available yet (null) only skips that line.
         */
        val logRoot: () -> File?,
        val release: Boolean
    )

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    override fun onLog(tag: String?, level: Int, message: String, throwable: Throwable?) {
        if (config.release && level < android.util.Log.INFO) return
        write(level, tag, message, throwable)
    }

    override fun onUncaughtException(t: Thread, e: Throwable) {
        write(android.util.Log.ASSERT, "Crash", "Uncaught exception in thread ${t.name}", e)
    }

    override fun collectLogs(output: File) {
        output.delete()
        val files = synchronized(this) { config.logRoot()?.listFiles { file -> file.isFile } }
        files?.zip(output.path)
    }

    @Synchronized
    private fun write(level: Int, tag: String?, message: String, throwable: Throwable?) {
        val root = config.logRoot() ?: return
        if (!root.isDirectory && !root.mkdirs()) return

        val file = File(root, "${config.appName}.log")
        if (file.length() > MAX_FILE_SIZE) {
            file.renameTo(File(root, "${config.appName}.1.log"))
        }

        val text = StringBuilder()
            .append(dateFormat.format(Date())).append(' ')
            .append(LEVELS.getOrElse(level) { '?' }).append('/').append(tag ?: "-").append(": ")
            .append(message).append('\n')
        if (throwable != null) {
            text.append(StringWriter().also { throwable.printStackTrace(PrintWriter(it)) })
        }
        file.appendText(text.toString())
    }

    private companion object {
        const val MAX_FILE_SIZE = 1024 * 1024L

        /**
         * Letters for android.util.Log's levels, indexed by level (VERBOSE = 2 ... ASSERT = 7).
         */
        const val LEVELS = "??VDIWEA"
    }
}
