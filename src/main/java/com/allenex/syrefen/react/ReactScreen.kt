package com.allenex.syrefen.react

/** What a React Native module's screen may ask of its host: to be closed. */
interface ReactScreen {
    fun close()
}
