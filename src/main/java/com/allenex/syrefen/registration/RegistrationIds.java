/*
 * Re-exports the registration view ids as public int constants, each read from R.id when the class
 * loads, so they can be referenced as RegistrationIds members.
 */
package com.allenex.syrefen.registration;

/** The ids of the registration views that AuthRequestPinView looks up. */
public final class RegistrationIds {
    public static final int authRequestPinContentView = R.id.authRequestPinContentView;
    public static final int authRequestPinEmailInput = R.id.authRequestPinEmailInput;
    public static final int authRequestPinEmailInputLayout = R.id.authRequestPinEmailInputLayout;
    public static final int authRequestPinPhoneCode = R.id.authRequestPinPhoneCode;
    public static final int authRequestPinPhoneInput = R.id.authRequestPinPhoneInput;
    public static final int authRequestPinPhoneInputLayout = R.id.authRequestPinPhoneInputLayout;
    public static final int authRequestPinRegisterButton = R.id.authRequestPinRegisterButton;
    public static final int authRequestPinSwitchTypeButton = R.id.authRequestPinSwitchTypeButton;
    public static final int authRequestPinTitle = R.id.authRequestPinTitle;
    public static final int authRequestPinToolbar = R.id.authRequestPinToolbar;
    public static final int menu_skip = R.id.menu_skip;

    /**
     * Private, so the holder is never instantiated.
     */
    private RegistrationIds() {
    }
}
