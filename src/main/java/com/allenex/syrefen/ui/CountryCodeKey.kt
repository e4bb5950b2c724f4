/*
 * Builds the phone inputs' country picker in code: every region that libphonenumber supports is
 * listed under its display name and dial code, filtered live by the query held in the parceled
 * CountryCodeState. Each edit of the query is written back into that state, so a restored key
 * reopens with the same filter. A tap writes the chosen dial code and region into the model of the
 * shared scope and then goes back.
 */
package com.allenex.syrefen.ui

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import com.allenex.syrefen.country.ui.CountryCodeModel
import com.allenex.syrefen.country.ui.picker.CountryCodeState
import com.allenex.syrefen.registration.R
import com.allenex.syrefen.services.navigation.ScreenKey
import com.google.i18n.phonenumbers.PhoneNumberUtil
import flow.Flow
import flow.FlowModelUser
import java.util.Locale

/**
 * The country picker of the phone inputs: the countries by name with their dial codes, filtered by
 * what is typed; picking one sets the country of "country-code-scope" and goes back.
 */
class CountryCodeKey(private val state: CountryCodeState) : flow.ClassKey(), ScreenKey, Parcelable, FlowModelUser {

    /**
     * Uses the same scope class and name that the click handler passes to Flow.getModel below, so
     * both refer to one model.
     */
    override fun getRelations() = FlowModelUser.Relations(listOf(CountryCodeScope::class.java to "country-code-scope"))

    override fun createView(context: Context): View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        View.inflate(context, R.layout.country_selector_view, this)
        val util = PhoneNumberUtil.getInstance()
        // Names come from a region-only Locale in the device language, so the sort order follows
        // that language; region "DE" on an English device becomes "Germany" with code 49.
        val countries = util.supportedRegions
                .map { Country(it, Locale("", it).displayCountry, util.getCountryCodeForRegion(it)) }
                .sortedBy { it.name }
        val adapter = ArrayAdapter<Country>(context, R.layout.country_selector_item_view)
        val list = findViewById<ListView>(R.id.countrySelectorList)
        list.adapter = adapter
        fun show() {
            adapter.clear()
            // Case-insensitive substring match on the trimmed query: " ger" keeps Germany,
            // Algeria, Niger and Nigeria, and an empty query keeps every country.
            adapter.addAll(countries.filter { it.name.contains(state.query.trim(), ignoreCase = true) })
        }
        findViewById<EditText>(R.id.countrySelectorQuery).apply {
            // The text is restored before the watcher is added, so restoring it does not run
            // afterTextChanged.
            setText(state.query)
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    state.query = s.toString()
                    show()
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
        // Fills the list for the restored query, since the watcher only reacts to later edits.
        show()
        list.setOnItemClickListener { _, _, position, _ ->
            val country = adapter.getItem(position)!!
            (Flow.getModel(CountryCodeScope::class.java, "country-code-scope", context) as CountryCodeModel?)?.apply {
                flagRes = null
                dialCode = "+${country.code}"
                mask = country.region
            }
            Flow.get(context).goBack()
        }
    }

    private class Country(val region: String, val name: String, val code: Int) {
        /**
         * ArrayAdapter shows this text in each row, for example "Germany (+49)".
         */
        override fun toString() = "$name (+$code)"
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeParcelable(state, flags)

    companion object CREATOR : Parcelable.Creator<CountryCodeKey> {
        override fun createFromParcel(source: Parcel) =
                CountryCodeKey(source.readParcelable(CountryCodeState::class.java.classLoader) ?: CountryCodeState())

        override fun newArray(size: Int) = arrayOfNulls<CountryCodeKey>(size)
    }
}
