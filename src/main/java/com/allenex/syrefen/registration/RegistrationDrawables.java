package com.allenex.syrefen.registration;

/** The drawables that AuthRequestPinView shows. */
public final class RegistrationDrawables {
    public static final int icon_country_default = R.drawable.icon_country_default;

    private RegistrationDrawables() {
    }
}
