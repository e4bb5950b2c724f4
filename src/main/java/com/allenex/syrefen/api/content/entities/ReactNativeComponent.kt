/*
 * Describes an event component rendered by a React Native module, with Gson-mapped settings.
 * Settings falls back to defaults when its type, versions or module name are absent or unmatched.
 */
package com.allenex.syrefen.api.content.entities

import com.google.gson.annotations.SerializedName

class ReactNativeComponent(
        val settings: Settings? = null
) : EventComponent() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact runtime classes rather than using an is-check, so an instance of any
        // subclass never equals a ReactNativeComponent.
        if (ReactNativeComponent::class.java != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ReactNativeComponent

        return settings == other.settings
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (settings?.hashCode() ?: 0)
        return result
    }

    enum class ReactViewType(
            val value: String
    ) {
        SOCIAL_FEED("social_feed"),
        CATALOG("catalogs"),
        POLL("polls"),
        SAMPLE("sample");

        override fun toString() = value
    }

    enum class ContentType {
        @SerializedName("link")
        LINK,
        @SerializedName("zip")
        ZIP
    }

    data class Settings(
            val props: Map<String, Any>? = null,
            private val moduleName: String? = null
    ) {
        @SerializedName("type")
        private var _type: ContentType? = null
        /**
         * Returns LINK whenever the backing field is null, for example when the JSON has no "type"
         * key.
         */
        val type: ContentType
            get() = _type ?: ContentType.LINK

        @SerializedName("versions")
        private var _versions: List<Version>? = null

        data class Version(
                val id: String? = null,
                val android: String? = null,
                private val ios: String? = null
        )

        fun getVersions(): List<Version> = _versions ?: emptyList()
        /**
         * Matches moduleName against each constant's value, not its name: "catalogs" gives
         * CATALOG, while "CATALOG" or a null moduleName gives null.
         */
        fun findViewType() = ReactViewType.values().firstOrNull { it.value == moduleName }
    }

}
