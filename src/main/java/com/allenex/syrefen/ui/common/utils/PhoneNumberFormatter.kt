/*
 * Rewrites input that fully matches eleven digits, with an optional plus and separators, so a
 * leading 7 or 8 becomes +7: "89161234567" gives "+79161234567"; anything else returns unchanged.
 */
package com.allenex.syrefen.ui.common.utils

import java.util.regex.Pattern

private val phonePattern = Pattern.compile("((\\+)?)([\\s-.()]*\\d){11}")

fun normalizePhoneNumber(source: String?): String? {

	if (source == null || source.isEmpty()) return source

	val matcher = phonePattern.matcher(source)
	if (matcher.matches()) {

		val phoneNumber = matcher.group()

		return if (phoneNumber.startsWith("7") || phoneNumber.startsWith("8")) {
			val numberWithoutCountryCode = phoneNumber.substring(1)
			"+7$numberWithoutCountryCode"
		} else {
			phoneNumber
		}
	}

	return source
}
