/*
 * Re-exports three registration string resource ids as public constants, read from R.string when
 * the class loads. The private constructor keeps the class from being instantiated.
 */
package com.allenex.syrefen.registration;

/** The strings that AuthRequestPinView shows. */
public final class RegistrationStrings {
    public static final int auth_signup_pending = R.string.auth_signup_pending;
    public static final int common_ok = R.string.common_ok;
    public static final int language_choose_country_code_format = R.string.language_choose_country_code_format;

    private RegistrationStrings() {
    }
}
