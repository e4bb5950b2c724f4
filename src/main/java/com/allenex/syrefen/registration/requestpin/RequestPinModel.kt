/*
 * Declares the data side of the contact step: the offered confirmation types, the current country
 * and registration info as Rx sources, setters for the user's choices and input, and contact
 * validation. It extends BaseInteractor.
 */
package com.allenex.syrefen.registration.requestpin

import com.allenex.syrefen.api.content.entities.ProfileComponent
import com.allenex.syrefen.country.ui.CountryCodeModel
import com.allenex.syrefen.api.content.entities.EventStrings.RegistrationInfo
import com.allenex.syrefen.registration.base.BaseInteractor

import io.reactivex.Observable
import io.reactivex.Single

interface RequestPinModel : BaseInteractor {

    fun getConfirmationTypes(): Observable<Set<ProfileComponent.ConfirmationType>>

    fun getCountry(): Single<CountryCodeModel>

    fun getRegistrationInfo(): Single<RegistrationInfo>

    fun setConfirmationType(type: ProfileComponent.ConfirmationType)

    fun setCountryCode(countryCode: CountryCodeModel)

    fun setEmailInput(email: String)

    fun setPhoneHint(phoneHint: String)

    fun setPhoneInput(phoneNumber: String)

    fun confirmationTypeChanges(): Observable<ProfileComponent.ConfirmationType>

    /**
     * Returns its result directly, unlike the stream getters above.
     */
    fun validateContact(contact: CharSequence): ContactValidationResult
}
