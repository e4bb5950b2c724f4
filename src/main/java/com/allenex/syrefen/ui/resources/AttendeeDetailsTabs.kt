package com.allenex.syrefen.ui.resources

import android.os.Parcel
import android.os.Parcelable

/**
 * A key of the attendee details, whose tabbed view may have to be built anew when the key is set
 * again (for example to open another tab of the same attendee).
 */
interface AttendeeDetailsTabs {

    val recreateViewStrategy: RecreateViewStrategy

    /** The tab asked for; a root tab is shown again even when the same key is on top. */
    fun tab(): Tab = Tab(recreateViewStrategy)

    fun tabState(): RecreateViewStrategy = recreateViewStrategy

    class Tab(private val strategy: RecreateViewStrategy) {
        fun isRoot() = strategy.shouldReset
    }

    /** Whether the cached view is dropped once, the next time the key is shown. */
    class RecreateViewStrategy private constructor(shouldReset: Boolean) : Parcelable {
        var shouldReset = shouldReset
            private set

        fun reset() {
            shouldReset = false
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(if (shouldReset) 1 else 0)

        companion object {
            fun defaultStrategy() = RecreateViewStrategy(false)

            fun forceRecreate() = RecreateViewStrategy(true)

            @JvmField
            val CREATOR = object : Parcelable.Creator<RecreateViewStrategy> {
                override fun createFromParcel(source: Parcel) = RecreateViewStrategy(source.readInt() != 0)
                override fun newArray(size: Int) = arrayOfNulls<RecreateViewStrategy>(size)
            }
        }
    }

    /** Tab sets that other screens open the details with. */
    enum class Preset {
        MEETING;

        fun tabs() = RecreateViewStrategy.forceRecreate()
    }
}
