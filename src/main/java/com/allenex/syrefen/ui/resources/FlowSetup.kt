package com.allenex.syrefen.ui.resources

import android.os.Parcelable
import flow.KeyParceler

/**
 * Saves the history with the activity: every key is Parcelable itself.
 */
class FlowSetup : KeyParceler {

    override fun toParcelable(key: Any): Parcelable = key as Parcelable

    override fun toKey(parcelable: Parcelable): Any = parcelable
}
