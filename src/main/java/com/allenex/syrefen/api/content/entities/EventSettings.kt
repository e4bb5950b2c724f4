/*
 * Holds an event's settings as parsed from JSON by Gson, with each serialized name mapped to a
 * nullable private field or a public property. Public getters turn missing values into defaults:
 * empty lists, false flags, the light theme and fixed colors. Top-level extension properties on a
 * nullable EventSettings give the same defaults when the whole object or its branding is absent.
 * ColorAdapter and ComponentsAdapter convert colors and components during parsing.
 */
package com.allenex.syrefen.api.content.entities

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.syrefen.Color
import com.allenex.syrefen.api.common.entities.ColorAdapter
import com.allenex.syrefen.api.common.entities.Theme

/**
 * The hex literal is a Long above Int.MAX_VALUE, so toInt() keeps the same 32 bits as a negative
 * Int.
 */
const val DEFAULT_ACCENT_COLOR = 0xff6f58fb.toInt()

const val DEFAULT_BACKGROUND_COLOR = 0xff2a333d.toInt()

/**
 * Branding.accentColor already defaults a missing color, so this elvis only covers a null receiver
 * or missing branding.
 */
val EventSettings?.accentColor
	get() = this?.branding?.accentColor ?: DEFAULT_ACCENT_COLOR

val EventSettings?.menuBackground
	get() = this?.branding?.menuBackground

/**
 * Yields only the Android density set, null if any level is missing.
 */
val EventSettings?.background
	get() = this?.branding?.background?.android

val EventSettings?.theme
	get() = this?.branding?.theme ?: Theme.LIGHT

data class EventSettings(

		val id: Long? = null,

		val branding: Branding? = null,

		val settings: Settings? = null,

		@SerializedName("components")
		@JsonAdapter(ComponentsAdapter::class)
		private val _components: List<EventComponent>? = null
) {

	/**
	 * A missing component list reads as empty, so callers can iterate without null checks.
	 */
	val components
		get() = _components ?: emptyList()

	data class Branding(

			val title: String? = null,

			val menuBackground: String? = null,

			val background: Background? = null,

			val topMenuLogo: MenuLogo? = null,

			val bottomMenuLogo: MenuLogo? = null,

			val syrefenMenuLogo: SyrefenMenuLogo? = null,

			@SerializedName("accentColor")
			@JsonAdapter(ColorAdapter::class)
			private val _accentColor: Color? = null,

			@SerializedName("theme")
			private val _theme: Theme? = null,

			@SerializedName("backgroundDominantColor")
			@JsonAdapter(ColorAdapter::class)
			private val _backgroundDominantColor: Color? = null
	) {

		// Unwraps the parsed Color to its Int value, or uses the default when absent.
		val accentColor
			get() = _accentColor?.value ?: DEFAULT_ACCENT_COLOR

		val backgroundDominantColor
			get() = _backgroundDominantColor?.value ?: DEFAULT_BACKGROUND_COLOR

		val theme
			get() = _theme ?: Theme.LIGHT

		data class Background(

				val android: Android? = null
		) {

			data class Android(

					val mdpi: String? = null,

					val hdpi: String? = null,

					val xhdpi: String? = null,

					val xxhdpi: String? = null,

					val xxxhdpi: String? = null
			)
		}

		data class MenuLogo(

				val image: String? = null,

				val url: String? = null,

				@SerializedName("type")
				private val _type: Type? = null
		) {

			// region Type

			enum class Type {

				@SerializedName("image")
				IMAGE,

				@SerializedName("icon")
				ICON
			}

			// endregion

			val type
				get() = _type ?: Type.IMAGE
		}

		data class SyrefenMenuLogo(

				private val visible: Boolean? = null
		) {

			/**
			 * A missing flag means the logo is hidden.
			 */
			val isVisible
				get() = visible ?: false
		}
	}

	data class Settings(

			val questions: Questions? = null,

			val polls: Polls? = null,

			val checkIn: CheckIn? = null,

			@SerializedName("etag")
			val authorizationToken: String? = null,

			val isTest: Boolean? = null
	) {

		data class Questions(

				val title: String? = null,

				private val enabled: Boolean? = null,

				private val anonymous: Boolean? = null,

				@SerializedName("premoderation")
				private val _premoderation: Boolean? = null,

				@SerializedName("moderators")
				private val _moderators: List<Long>? = null
		) {

			/**
			 * Each flag missing from the JSON reads as false, so a feature stays off unless
			 * enabled explicitly.
			 */
			val isEnabled
				get() = enabled ?: false

			val isAnonymous
				get() = anonymous ?: false

			val premoderation
				get() = _premoderation ?: false

			val moderators
				get() = _moderators ?: emptyList()
		}

		data class Polls(

				val title: String? = null,

				val rn: ReactNativeComponent.Settings? = null,

				private val enabled: Boolean? = null
		) {

			val isEnabled
				get() = enabled ?: false
		}

		/**
		 * Both offsets are 0 when the JSON omits them.
		 */
		data class CheckIn(

				private var startOffset: Long = 0,

				private var endOffset: Long = 0
		)
	}
}
