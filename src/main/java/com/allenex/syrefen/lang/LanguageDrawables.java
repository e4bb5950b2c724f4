/*
 * Re-exports the flag drawable ids from the app's R class as constants of this package, one per
 * selectable flag.
 */
package com.allenex.syrefen.lang;

import com.allenex.forumrg.mvproduction.R;

/**
 * Flag icons of the selectable languages.
 */
public final class LanguageDrawables {
    /**
     * Each value is a resource id, not a drawable, and is resolved through a Context or Resources.
     */
    public static final int icon_country_gb = R.drawable.icon_country_gb;
    public static final int icon_country_ru = R.drawable.icon_country_ru;
    public static final int icon_country_de = R.drawable.icon_country_de;
    public static final int icon_country_fr = R.drawable.icon_country_fr;
    public static final int icon_country_ua = R.drawable.icon_country_ua;
    public static final int icon_country_kz = R.drawable.icon_country_kz;
    public static final int icon_country_bg = R.drawable.icon_country_bg;
}
