package com.allenex.syrefen.registration.requestpin

import android.util.Patterns
import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.api.content.entities.EventStrings.RegistrationInfo
import com.allenex.syrefen.api.content.entities.ProfileComponent.ConfirmationType
import com.allenex.syrefen.api.mobile.entities.PinInfo
import com.allenex.syrefen.api.mobile.entities.PinRequest
import com.allenex.syrefen.api.mobile.entities.RegistrationRequest
import com.allenex.syrefen.country.ui.CountryCodeModel
import com.allenex.syrefen.registration.RegistrationScopeModel
import com.allenex.syrefen.registration.common.AuthIdentity
import com.allenex.syrefen.services.event.EventService
import com.allenex.syrefen.services.event.profileMaybe
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.EnumSet
import java.util.concurrent.atomic.AtomicReference

/**
 * Asks the open event's server for a PIN to the e-mail or phone typed for [identity]; what was
 * sent is kept in [scope] for the PIN entry screen.
 */
class RequestPinModelImpl(
        private val identity: AuthIdentity,
        private val confirmationType: AtomicReference<ConfirmationType>,
        private var countryCode: CountryCodeModel,
        private val scope: RegistrationScopeModel
) : RequestPinModel, KoinComponent {

    private val userApi: UserApi by inject()
    private val events: EventService by inject()
    private val typeChanges = PublishRelay.create<ConfirmationType>()
    private var email = ""
    private var phone = ""

    /** The event's profile component names them; an event that names none takes both. */
    override fun getConfirmationTypes(): Observable<Set<ConfirmationType>> = events.observeEvent()
            .profileMaybe()
            .map<Set<ConfirmationType>> { it.component.confirmationTypes.orEmpty() }
            .filter { it.isNotEmpty() }
            .defaultIfEmpty(EnumSet.allOf(ConfirmationType::class.java))
            .toObservable()

    override fun getCountry(): Single<CountryCodeModel> = Single.fromCallable { countryCode }

    override fun getRegistrationInfo(): Single<RegistrationInfo> = events.observeEvent()
            .firstOrError()
            .flatMap { it.getStrings().firstOrError() }
            .map { it.registrationInfo ?: RegistrationInfo() }

    override fun setConfirmationType(type: ConfirmationType) {
        confirmationType.set(type)
        typeChanges.accept(type)
    }

    override fun setCountryCode(countryCode: CountryCodeModel) {
        this.countryCode = countryCode
    }

    override fun setEmailInput(email: String) {
        this.email = email.trim()
    }

    override fun setPhoneHint(phoneHint: String) = setPhoneInput(phoneHint)

    override fun setPhoneInput(phoneNumber: String) {
        phone = phoneNumber
    }

    override fun confirmationTypeChanges(): Observable<ConfirmationType> = typeChanges.hide()

    /**
     * An e-mail must look like one; a phone number, given with its dial code ("+7 912 345-67-89"),
     * must have a length that its country's numbers have.
     */
    override fun validateContact(contact: CharSequence): ContactValidationResult {
        val text = contact.trim()
        val digits = text.filter { it.isDigit() }
        return when {
            confirmationType.get() == ConfirmationType.PHONE -> when {
                digits.isEmpty() || "+$digits" == countryCode.dialCode -> ContactValidationResult.EMPTY
                isPossiblePhone(text.toString()) -> ContactValidationResult.VALID
                else -> ContactValidationResult.INVALID
            }
            text.isEmpty() -> ContactValidationResult.EMPTY
            Patterns.EMAIL_ADDRESS.matcher(text).matches() -> ContactValidationResult.VALID
            else -> ContactValidationResult.INVALID
        }
    }

    private fun isPossiblePhone(phone: String) = try {
        val util = PhoneNumberUtil.getInstance()
        util.isPossibleNumber(util.parse(phone, countryCode.mask ?: "ZZ"))
    } catch (e: NumberParseException) {
        false
    }

    /** The contact in the form the server takes: the e-mail as typed, the phone in E.164. */
    fun contact(): String = if (confirmationType.get() == ConfirmationType.PHONE) {
        val util = PhoneNumberUtil.getInstance()
        util.format(util.parse(phone, countryCode.mask ?: "ZZ"), PhoneNumberUtil.PhoneNumberFormat.E164)
    } else email

    fun requestPin(): Single<PinInfo> {
        val type = confirmationType.get()
        val contact = contact()
        return events.currentEventMaybe().toSingle()
                .flatMap { userApi.requestPin(it.getId(), PinRequest(type, contact)) }
                .doOnSuccess {
                    scope.identity = identity
                    scope.confirmationType = type
                    scope.contact = contact
                    scope.pinInfo = it
                }
    }

    /** The contact screen was reached through the name form: the identity has a name and no attendee id. */
    val isSignUp get() = identity.attendeeId == null && identity.firstName != null

    /** Asks the open event's organisers to add the newcomer [identity] with the typed contact. */
    fun signUp(): Completable {
        val phone = confirmationType.get() == ConfirmationType.PHONE
        val contact = contact()
        return events.currentEventMaybe().toSingle().flatMapCompletable {
            userApi.register(it.getId(), RegistrationRequest(it.getId(), identity.firstName, identity.lastName,
                    contact.takeIf { phone }, contact.takeUnless { phone }, null))
        }
    }
}
