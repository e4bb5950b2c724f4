package com.allenex.syrefen.logging.collector

import java.io.File

interface LogCollector {
    /**
     * Writes the collected log files into [output] as one zip archive. Without any log file,
     * [output] does not exist afterwards.
     */
    fun collectLogs(output: File)
}
