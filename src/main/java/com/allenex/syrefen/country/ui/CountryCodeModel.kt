package com.allenex.syrefen.country.ui

import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale

/**
 * A country of the phone input (the picker sets it): its flag, its dial code ("+7") and the region whose number
 * format masks the input ("RU").
 */
data class CountryCodeModel(var flagRes: Int? = null, var dialCode: String? = null, var mask: String? = null) {

    companion object {
        /** The country of [region], or of the device's locale. */
        fun of(region: String = Locale.getDefault().country): CountryCodeModel {
            val code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(region)
            return if (code == 0) CountryCodeModel() else CountryCodeModel(null, "+$code", region)
        }
    }
}
