package com.allenex.syrefen.ui

import com.allenex.syrefen.country.ui.CountryCodeModel
import flow.FlowModelScope

/** The country of the phone inputs ("country-code-scope"): the device's until another is chosen. */
class CountryCodeScope : FlowModelScope() {
    override fun createModel(): Any = CountryCodeModel.of()
}
